/*
 * Tests PreviewActivity with the camera app absent, installed or answering through a failing
 * provider. It covers the splash and store link, the screenshot pager and eight-second loading
 * overlay, and the Use button's label and action as the host's sticker row changes. It also covers
 * the preview button's pulse and the ad paths set by the license service: the bottom banner, the
 * interstitial after the overlay and the banner shown after preview.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.mopub.mobileads.MoPubView;

import emoji.stickers.camera.StickerProvider;
import nono.camera.CameraAppHost;
import nono.camera.R;
import nono.camera.ads.AdManager;
import nono.camera.application.NonoApplication;
import nono.camera.license.LicenseStub;
import nono.camera.provider.StickerContract;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	/** The camera app's provider when its query fails. */
	public static class FailingProvider extends StickerProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			throw new IllegalStateException("provider failed");
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<PreviewActivity> controller;

	private PreviewActivity start() {
		controller = Robolectric.buildActivity(PreviewActivity.class).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		controller.destroy();
	}

	/**
	 * 8100 ms of looper time clears the eight-second loading overlay before the preview button is
	 * pressed.
	 */
	private PreviewActivity clickPreviewAfterLoading() throws InterruptedException {
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		CameraAppHost.run(8100);
		activity.findViewById(R.id.button_preview).performClick();
		return activity;
	}

	/**
	 * Returns the message text of the most recent AlertDialog.
	 */
	private String message() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void withoutCameraAppSplashOpensStoreListing() {
		PreviewActivity activity = start();
		// Without the camera app the splash image is shown, and its button links to the host's
		// store listing.
		assertNotNull(((ImageView) activity.findViewById(R.id.splash_view)).getDrawable());
		activity.findViewById(R.id.tutorial_button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending", intent.getPackage());
		assertTrue(intent.getDataString().startsWith("market://details?id=emoji.stickers.camera"));
	}

	@Test
	public void mainLayoutPagesScreenshotsAndHidesLoadingAfterEightSeconds() throws Exception {
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		assertTrue(activity.getApplication() instanceof NonoApplication);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.image_pager);
		// The pager holds three screenshot pages.
		assertEquals(3, pager.getAdapter().getCount());
		View loading = activity.findViewById(R.id.loading_layer);
		assertEquals(View.VISIBLE, loading.getVisibility());
		// 8000 ms of looper time is just enough for the overlay to be hidden.
		CameraAppHost.run(8000);
		assertEquals(View.INVISIBLE, loading.getVisibility());
	}

	@Test
	public void useStartsActivationForResult() {
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		activity.findViewById(R.id.button_use).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 10000 and a from extra naming this package are what the activation is
		// started with.
		assertEquals(10000, started.requestCode);
		assertEquals(ActivateActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("nono.camera", started.intent.getStringExtra("from"));
	}

	@Test
	public void useButtonFollowsTheCameraAppsRow() {
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		Button use = (Button) activity.findViewById(R.id.button_use);
		assertEquals("Use", use.getText().toString());

		// A row with only package_name counts as not purchased: once pause and resume re-read it,
		// the button says Unlock and pressing it shows the paid-enabled message.
		ContentValues values = new ContentValues();
		values.put("package_name", "nono.camera");
		context.getContentResolver().insert(StickerContract.contentUri, values);
		controller.pause().resume();
		assertEquals("Unlock", use.getText().toString());
		use.performClick();
		assertEquals(context.getString(R.string.text_sticker_paid_enabled), message());

		// Setting purchased to 1 brings the Use label back.
		values.put("purchased", 1);
		context.getContentResolver().update(StickerContract.contentUri, values, null, null);
		controller.pause().resume();
		assertEquals("Use", use.getText().toString());

		// When the query throws, the label falls back to Preview and pressing it shows the
		// preview-failed message.
		Robolectric.setupContentProvider(FailingProvider.class, StickerContract.contentUri.getAuthority());
		controller.pause().resume();
		assertEquals("Preview", use.getText().toString());
		use.performClick();
		assertEquals(context.getString(R.string.text_preview_failed), message());
	}

	@Test
	public void previewButtonPulsesAfterResumeAndStopsOnPause() throws Exception {
		// frames only as the clock is moved, so the pulse is not run through at once
		ShadowChoreographer.setPaused(true);
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		View preview = activity.findViewById(R.id.button_preview);
		// Steps the clock 10 ms at a time, up to 200 steps, until the pulse has changed the scale;
		// pausing resets it to 1, and two more seconds leave it there.
		float scale = 1f;
		for (int i = 0; i < 200 && scale == 1f; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			scale = preview.getScaleX();
		}
		assertNotEquals(1f, scale, 0f);
		controller.pause();
		assertEquals(1f, preview.getScaleX(), 0f);
		CameraAppHost.run(2000);
		assertEquals(1f, preview.getScaleX(), 0f);
	}

	// ads and license

	@Test
	public void unpaidLicenseShowsBottomBanner() throws Exception {
		CameraAppHost.installCameraApp(1143);
		PreviewActivity activity = start();
		// The banner reports its load on the main looper, so 100 ms must pass before it is in the
		// container.
		CameraAppHost.run(100);
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
		assertTrue(container.getChildAt(0) instanceof MoPubView);
	}

	@Test
	public void paidLicenseDisablesAdsAndSkipsInterstitial() throws Exception {
		CameraAppHost.installCameraApp(1143);
		// Rebinding the license action after installCameraApp replaces its binder with one that
		// reports a paid user.
		CameraAppHost.bind(CameraAppHost.LICENSE_SERVICE, new LicenseStub() {
			@Override
			public boolean hasPaid() {
				return true;
			}
		});
		PreviewActivity activity = start();
		CameraAppHost.run(8100);
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ad_container);
		// With ads disabled the container is emptied and gone, and since no interstitial was shown
		// the loaded one is still ready.
		assertEquals(View.GONE, container.getVisibility());
		assertEquals(0, container.getChildCount());
		assertTrue(AdManager.getInstance().isInterstitialReady());
	}

	@Test
	public void interstitialShownAfterLoadingOverlay() throws Exception {
		CameraAppHost.installCameraApp(1143);
		start();
		CameraAppHost.run(100);
		// The interstitial is loaded within 100 ms and no longer ready once it has been shown
		// after the overlay.
		assertTrue(AdManager.getInstance().isInterstitialReady());
		CameraAppHost.run(8000);
		assertFalse(AdManager.getInstance().isInterstitialReady());
	}

	@Test
	public void giftPreviewShowsBannerAndBackHidesIt() throws Exception {
		PreviewActivity activity = clickPreviewAfterLoading();
		View progress = activity.findViewById(R.id.progress_layer);
		ViewGroup adLayer = (ViewGroup) activity.findViewById(R.id.ad_layer);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Two seconds end the progress layer, and the ad layer then holds the banner view.
		CameraAppHost.run(2000);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(View.VISIBLE, adLayer.getVisibility());
		assertTrue(adLayer.getChildAt(0) instanceof MoPubView);

		// Back hides the ad layer and starts a fresh banner load, which stays unloaded until its
		// callback runs 100 ms later, without finishing the activity.
		activity.onBackPressed();
		assertEquals(View.INVISIBLE, adLayer.getVisibility());
		assertFalse(activity.adBanner.isLoaded());
		CameraAppHost.run(100);
		assertTrue(activity.adBanner.isLoaded());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void failedBannerLoadEndsProgress() throws Exception {
		PreviewActivity activity = clickPreviewAfterLoading();
		// Called directly, a banner failure moves to state 5 and hides the progress layer.
		activity.onAdFail();
		assertEquals(5, activity.state);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_layer).getVisibility());
	}
}
