/*
 * Front screen of the sticker package: it shows screenshots, offers a button that hands the
 * stickers to the camera app, and shows a banner ad on request. When the camera app is installed,
 * onCreate builds a stack of layered views under a loading overlay; otherwise it shows a splash
 * that links to the market. Two ints drive the screen. state tracks the overlay and ad flow (1
 * splash, 2 loading, 3 waiting for a banner, 4 banner shown, 5 banner closed or failed).
 * buttonState is derived from the sticker provider's row and decides what the use button shows and
 * does. Handler messages 1, 2 and 3 are posted here with delays.
 */
package nono.camera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;

import nono.camera.R;
import nono.camera.ads.AdBanner;
import nono.camera.ads.AdBridge;
import nono.camera.ads.AdListener;
import nono.camera.ads.AdManager;
import nono.camera.provider.StickerContract;
import nono.camera.service.ILicenseService;
import nono.camera.util.AppLog;
import nono.camera.util.AppUtils;
import nono.camera.util.AssetBitmaps;
import nono.camera.view.CirclePageIndicator;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, AdListener {

    static final String tag = PreviewActivity.class.getSimpleName();

    private PreviewHandler handler;
    /**
     * Last value passed to setButtonState: 0 provider query failed, 1 loading, 2 install, 3 use, 4
     * unlock; onClick branches on it.
     */
    private int buttonState;
    int state;
    /**
     * Read when returning from ActivateActivity, where true skips the interstitial; set to false
     * in onCreate.
     */
    boolean paid;
    AdBanner adBanner;
    /**
     * Null until bound; the connection object is kept so that onDestroy can unbind it.
     */
    ILicenseService licenseService;
    private LicenseServiceConnection licenseConnection;
    /**
     * Handle of the pulse animation, kept so that stopButtonPulse can stop it.
     */
    private YoYo.YoYoString pulseAnimator;

    /**
     * When the current layout has no use button, nothing changes, including buttonState. A value
     * outside 0 to 4 is stored but leaves the button's look as it was.
     */
    private void setButtonState(int newState) {
        Button btn = findViewById(R.id.button_use);
        if (btn != null) {
            buttonState = newState;
            switch (buttonState) {
                case 0:
                    btn.setBackgroundResource(R.drawable.bg_orange_btn);
                    btn.setText(R.string.text_preview);
                    break;
                case 1:
                    btn.setBackgroundResource(R.drawable.bg_orange_btn);
                    btn.setText(R.string.text_loading);
                    break;
                case 2:
                    btn.setBackgroundResource(R.drawable.bg_green_btn);
                    btn.setText(R.string.text_install);
                    break;
                case 3:
                    btn.setBackgroundResource(R.drawable.bg_green_btn);
                    btn.setText(R.string.text_use);
                    break;
                case 4:
                    btn.setBackgroundResource(R.drawable.bg_orange_btn);
                    btn.setText(R.string.text_unlock);
                    break;
            }
        }
    }

    /**
     * Derives the button from two facts: whether getPackageName() is reported installed, and the
     * provider row for pkg, whose column 6 is read as a purchased flag. A purchased row, or no
     * row, gives 3 (use) if installed and 2 (install) if not. An unpurchased row gives 4 (unlock)
     * either way. Example: installed, row found, column 6 = 0, result 4. A query exception gives
     * 0, and an empty pkg changes nothing.
     */
    private void updateButtonState(String pkg) {
        Button btn = findViewById(R.id.button_use);
        if (btn != null && !TextUtils.isEmpty(pkg)) {
            boolean installed = AppUtils.isPackageInstalled(this, getPackageName());
            boolean purchased = false;
            boolean created = false;
            Cursor cursor = null;
            try {
                String[] selectionArgs = { pkg };
                cursor = getContentResolver()
                        .query(StickerContract.contentUri, StickerContract.projection,
                                "package_name=?", selectionArgs, null);
                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        created = false;
                    } else {
                        created = true;
                        // A new cursor sits before the first row, so moveToFirst must come before
                        // reading.
                        cursor.moveToFirst();
                        purchased = cursor.getInt(6) != 0;
                    }
                } else {
                    created = false;
                }
            } catch (Exception e) {
                setButtonState(0);
                return;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (installed) {
                if (created) {
                    if (purchased) {
                        setButtonState(3);
                    } else {
                        setButtonState(4);
                    }
                } else {
                    setButtonState(3);
                }
            } else {
                if (created) {
                    if (purchased) {
                        setButtonState(2);
                    } else {
                        setButtonState(4);
                    }
                } else {
                    setButtonState(2);
                }
            }
        }
    }

    /**
     * The splash image is decoded from assets; the tutorial view is the only click target here and
     * opens the market.
     */
    private void showSplash() {
        setContentView(R.layout.activity_splash);

        ImageView imageView = findViewById(R.id.splash_view);
        String assetPath = "emoji_sticker_camera.png";
        Bitmap bitmap = AssetBitmaps.loadBitmap(this, assetPath);
        imageView.setImageBitmap(bitmap);

        TextView textView = findViewById(R.id.tutorial_button);
        textView.setOnClickListener(this);
    }

    /**
     * Stacks four full-size layers in the FrameLayout, from bottom to top: preview content,
     * interstitial layout, progress layer and loading layer. The loading layer is added last so
     * that it covers everything while state is 2. The button state is refreshed at the end because
     * the use button exists only once this layout is inflated.
     */
    private void showMainLayout() {
        setContentView(R.layout.activity_preview);

        FrameLayout mainLayout = findViewById(R.id.main_view);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_preview, mainLayout, false);
        // Each layer fills the main view; later layers are drawn above earlier ones.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(view, params);

        ViewPager viewPager = view.findViewById(R.id.image_pager);
        viewPager.setAdapter(new ScreenshotPagerAdapter(this));
        // Keeps two pages on each side of the current one alive, so nearby screenshots are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        int margin = getResources().getDimensionPixelSize(R.dimen.image_pager_margin);
        viewPager.setPageMargin(margin);

        CirclePageIndicator indicator = view.findViewById(R.id.viewpage_indicator);
        indicator.setViewPager(viewPager);

        Button useButton = view.findViewById(R.id.button_use);
        useButton.setOnClickListener(this);
        Button previewButton = view.findViewById(R.id.button_preview);
        previewButton.setOnClickListener(this);

        // hand the ad container to the ad bridge
        ViewGroup adContainer = view.findViewById(R.id.ad_container);
        // AdBridge is a singleton, so it keeps this container beyond the call; onDestroy calls its
        // destroy().
        AdBridge.getInstance().setContainer(adContainer);

        // create ad layout
        View interstitialLayout = inflater.inflate(R.layout.layout_ad_interstitial, mainLayout, false);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(interstitialLayout, params);

        // create progress layout
        View progressLayout = inflater.inflate(R.layout.layout_progress, mainLayout, false);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(progressLayout, params);

        // create loading layout
        View loadingLayout = inflater.inflate(R.layout.loading_layer, mainLayout, false);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(loadingLayout, params);
        updateButtonState(getString(R.string.text_sticker_package_name));
    }

    /**
     * Both overlay methods look the layer up by id and do nothing if the current layout lacks it.
     */
    private void showLoadingOverlay() {
        ViewGroup loadingView = findViewById(R.id.loading_layer);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            ImageView logoView = loadingView.findViewById(R.id.logo_view);
            Bitmap bitmap = AssetBitmaps.loadBitmap(this, "loading_sticker.png");
            logoView.setImageBitmap(bitmap);
            ImageView loadingAnimView = loadingView.findViewById(R.id.loading_layer_anim_view);
            AnimationDrawable frameAnim = (AnimationDrawable) loadingAnimView.getDrawable();
            frameAnim.start();
        }
    }

    final void hideLoadingOverlay() {
        ViewGroup loadingView = findViewById(R.id.loading_layer);
        if (loadingView != null) {
            // INVISIBLE keeps the layer's place in the FrameLayout, and the animation is stopped
            // so it does not keep running unseen.
            loadingView.setVisibility(View.INVISIBLE);
            ImageView loadingAnimView = loadingView.findViewById(R.id.loading_layer_anim_view);
            AnimationDrawable frameAnim = (AnimationDrawable) loadingAnimView.getDrawable();
            frameAnim.stop();
        }
    }

    private void showProgress() {
        ViewGroup progressView = findViewById(R.id.progress_layer);
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            ImageView progressAnimView = progressView.findViewById(R.id.progress_anim_view);
            AnimationDrawable frameAnim = (AnimationDrawable) progressAnimView.getDrawable();
            frameAnim.start();
        }
    }

    final void hideProgress() {
        ViewGroup progressView = findViewById(R.id.progress_layer);
        if (progressView != null) {
            progressView.setVisibility(View.INVISIBLE);
            ImageView progressAnimView = progressView.findViewById(R.id.progress_anim_view);
            AnimationDrawable frameAnim = (AnimationDrawable) progressAnimView.getDrawable();
            frameAnim.stop();
        }
    }

    /**
     * Clears whatever the ad layer already holds before adding the banner, so repeated calls do
     * not stack views. If the banner is not loaded, the layer is shown empty.
     */
    final void showAdBanner() {
        ViewGroup adContainer = findViewById(R.id.ad_layer);
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            if (adBanner.isLoaded()) {
                adBanner.show(adContainer);
            }
        }
    }

    /**
     * Only hides the layer; the banner view stays attached until the next showAdBanner clears it.
     */
    private void hideAdBanner() {
        ViewGroup adContainer = findViewById(R.id.ad_layer);
        if (adContainer != null) {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * hasMessages allows at most one pending message 1, so a second call within 300 ms posts
     * nothing.
     */
    private void scheduleReadyCheck() {
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 300L);
        }
    }

    /**
     * YoYo plays the pulse; the 1500L is passed as a duration in milliseconds.
     */
    final void startButtonPulse() {
        Button button = findViewById(R.id.button_preview);
        if (button != null) {
            PulseAnimator pulse = new PulseAnimator();
            pulseAnimator = YoYo.with(pulse).duration(1500L).playOn(button);
        }
    }

    /**
     * Called from onPause: it removes any pending message 1 and stops the pulse if it is still
     * running.
     */
    private void stopButtonPulse() {
        handler.removeMessages(1);
        if (pulseAnimator != null) {
            if (pulseAnimator.isRunning()) {
                pulseAnimator.stop(true);
            }
        }
    }

    @Override
    public void onAdFail() {
        AppLog.logDebug(tag, "onAdFail");
        // Acts only while the progress layer is waiting for a banner (state 3); a failure at any
        // other time changes nothing.
        if (state == 3) {
            state = 5;
            hideProgress();
        }
    }

    @Override
    public void onAdLoad(AdBanner banner) {
        AppLog.logDebug(tag, "onAdLoad");
        // A banner that loads outside state 3, such as one requested in onResume, is not shown; it
        // stays loaded for the next preview tap.
        if (state == 3) {
            state = 4;
            hideProgress();
            showAdBanner();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug(tag, String.format("onActivityResult, request: %d, result: %d", requestCode, resultCode));
        // 10000 is the request code used when the use button starts ActivateActivity; on return,
        // users who have not paid are shown an interstitial if one is ready.
        switch (requestCode) {
            case 10000:
                if (paid) {
                    AppLog.logDebug(tag, "user has paid, skip");
                } else {
                    AdManager manager = AdManager.getInstance();
                    if (manager.isInterstitialReady()) {
                        manager.showInterstitial();
                    } else {
                        AppLog.logDebug(tag, "interstitial is not ready, skip");
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        AppLog.logDebug(tag, "onBackPressed");
        // Back steps out of the ad flow before it leaves the screen. It is ignored while loading
        // (2), cancels the wait for a banner (3), or hides the shown banner and starts loading a
        // new one (4); any other state leaves the activity.
        switch (state) {
            case 2:
                break;
            case 3:
                state = 5;
                hideProgress();
                break;
            case 4:
                state = 5;
                hideAdBanner();
                adBanner.load();
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tutorial_button) {
            AppUtils.openInMarket(this);
        } else if (v.getId() == R.id.button_use) {
            // Only states 0, 3 and 4 react; 1 and 2 fall through without any action.
            switch (buttonState) {
                case 0:
                    new AlertDialog.Builder(this).setMessage(R.string.text_preview_failed)
                            .setPositiveButton(R.string.text_ok, null).show();
                    break;
                case 3:
                    Intent activateIntent = new Intent(this, ActivateActivity.class);
                    activateIntent.putExtra("from", getPackageName());
                    // Started for a result so that onActivityResult can follow up with an
                    // interstitial.
                    startActivityForResult(activateIntent, 10000);
                    break;
                case 4:
                    new AlertDialog.Builder(this).setMessage(R.string.text_sticker_paid_enabled)
                            .setPositiveButton(R.string.text_ok, null).show();
                    break;
            }
        } else if (v.getId() == R.id.button_preview) {
            // Both branches enter state 3 under the progress layer. With a banner already loaded,
            // message 3 is posted for two seconds later; without one, a load starts and onAdLoad
            // or onAdFail ends the wait.
            if (adBanner.isLoaded()) {
                state = 3;
                showProgress();
                handler.sendEmptyMessageDelayed(3, 2000L);
            } else {
                state = 3;
                adBanner.load();
                showProgress();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.logDebug(tag, "onCreate");
        super.onCreate(savedInstanceState);

        paid = false;
        licenseService = null;
        licenseConnection = new LicenseServiceConnection(this);
        Intent licenseIntent = new Intent("emoji.stickers.camera.service.ILicenseService");
        licenseIntent.setPackage("emoji.stickers.camera");
        // The service is bound in every case, and onDestroy unbinds it in every case.
        bindService(licenseIntent, licenseConnection, Context.BIND_AUTO_CREATE);

        // This activity receives events from the bridge, the interstitial manager and the banner
        // through the same AdListener methods.
        AdBridge.getInstance().setListener(this);
        AdManager.getInstance().setListener(this);
        adBanner = new AdBanner(this);
        adBanner.init("AD_UNIT_ID_PLACEHOLDER", "SECONDARY_AD_UNIT_ID_PLACEHOLDER");
        adBanner.setAutoRefresh(false);
        adBanner.setListener(this);
        handler = new PreviewHandler(this);

        // With the camera app installed, the loading overlay covers the screen and message 2 is
        // posted for eight seconds later; otherwise the splash is shown with state 1.
        if (AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) {
            showMainLayout();
            state = 2;
            showLoadingOverlay();
            handler.sendEmptyMessageDelayed(2, 8000L);
        } else {
            showSplash();
            state = 1;
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.logDebug(tag, "onDestroy");
        // The banner is destroyed before super.onDestroy, and the two ad singletons get destroy()
        // after the license unbind.
        adBanner.destroy();
        super.onDestroy();

        unbindService(licenseConnection);
        AdBridge.getInstance().destroy();
        AdManager.getInstance().destroy();
    }

    @Override
    protected void onPause() {
        AppLog.logDebug(tag, "onPause");
        super.onPause();

        stopButtonPulse();
    }

    @Override
    protected void onResume() {
        AppLog.logDebug(tag, "onResume");
        super.onResume();

        // On each resume it requests an interstitial and reloads the banner if none is loaded. It
        // also rereads the provider so the button reflects any row ActivateActivity wrote, then
        // schedules a ready check.
        AdManager.getInstance().load();
        if (!adBanner.isLoaded()) {
            adBanner.load();
        }
        updateButtonState(getString(R.string.text_sticker_package_name));
        scheduleReadyCheck();
    }
}
