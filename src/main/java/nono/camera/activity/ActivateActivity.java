/*
 * Copies this sticker package's bundled files into a separate camera app through a bound AIDL
 * service, then registers the package in that app's content provider. onCreate first checks that
 * the camera app is installed and recent enough; if not, it shows a dialog whose dismissal
 * finishes the activity. Once bound, ActivateServiceConnection registers the callback and runs
 * PrepareFilesTask, which extracts the assets and calls startCopy. ActivateCopyCallback forwards
 * each result's source path to the handler, and copyNextFile advances the queue by one file per
 * matching path. The int state moves from 0 (checks) to 1 (binding), 2 (preparing), 3 (copying)
 * and 4 (done), and it gates both Back and unbinding.
 */
package nono.camera.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import nono.camera.R;
import nono.camera.dialog.SuccessDialog;
import nono.camera.model.StickerFile;
import nono.camera.provider.StickerContract;
import nono.camera.service.ICopyFileCallback;
import nono.camera.service.ICopyFileService;
import nono.camera.util.AppLog;
import nono.camera.util.AppUtils;

public class ActivateActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    static final String tag = ActivateActivity.class.getSimpleName();

    /**
     * 0 before binding or after an error dialog, 1 binding, 2 preparing files, 3 copying, 4
     * finished; PrepareFilesTask also writes it.
     */
    int state;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; startCopy and
     * copyNextFile treat null as nothing left to copy.
     */
    ICopyFileService copyService;
    /**
     * The same instance is passed to registerCallback and to both unregisterCallback calls, so the
     * service sees one matching binder.
     */
    ICopyFileCallback copyCallback = new ActivateCopyCallback(this);
    private ServiceConnection serviceConnection = new ActivateServiceConnection(this);
    ActivateHandler handler;
    /**
     * Every sticker path is built as this + separator + folder + separator + fileName, and
     * copyNextFile compares reported paths against that form.
     */
    String externalFilesPath;
    /**
     * Pending files, consumed from index 0; set by PrepareFilesTask only when extraction succeeds.
     */
    List<StickerFile> stickerFiles;
    /**
     * Kept so that a reconnect does not start a second extraction while one is still running.
     */
    PrepareFilesTask prepareTask;

    @Override
    public void onBackPressed() {
        // Back is ignored while files are prepared (2) or copied (3), so the activity is not
        // closed mid-transfer.
        if (state != 2 && state != 3) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.logDebug(tag, "ActivateActivity.onCreate");

        state = 0;
        copyService = null;
        handler = new ActivateHandler(this);

        // getExternalFilesDir returns null when external storage is unavailable; the empty
        // fallback still lets the paths be built.
        File extFilesDir = getExternalFilesDir(null);
        if (extFilesDir != null) {
            externalFilesPath = extFilesDir.getAbsolutePath();
        } else {
            externalFilesPath = "";
        }
        AppLog.logDebug(tag, String.format("mExternalFilesPath: %s", externalFilesPath));

        Intent intent = getIntent();
        if (intent != null) {
            // The "from" extra is only logged.
            String extra = intent.getStringExtra("from");
            AppLog.logDebug(tag, String.format("intent extra from: %s", extra));
        }

        // Both failure branches leave state at 0, which makes onDestroy skip unbindService.
        if (!AppUtils.isPackageInstalled(this, "emoji.stickers.camera")) {
            showInstallErrorDialog();
        } else if (!AppUtils.isVersionSupported(this, "emoji.stickers.camera")) {
            showUpgradeErrorDialog();
        } else {
            state = 1;

            setContentView(R.layout.activity_activate);
            showLoading();

            // Android requires service intents to be explicit; setPackage limits resolution to the
            // camera app, and BIND_AUTO_CREATE starts its service if it is not running.
            Intent serviceIntent = new Intent("emoji.stickers.camera.service.ICopyFileService");
            serviceIntent.setPackage("emoji.stickers.camera");
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLog.logDebug(tag, "ActivateActivity.onDestroy");

        // The callback is only unregistered while the service is connected; the service is unbound
        // whenever binding started (any state but 0), even if it never connected or has gone.
        if (copyService != null) {
            try {
                copyService.unregisterCallback(copyCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (state != 0) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Touches outside the dialog do not close it, so it closes only through its button or Back.
     * The positive button opens the market, and any dismissal finishes the activity through
     * onDismiss.
     */
    private void showInstallErrorDialog() {
        AppLog.logDebug(tag, "showInstallErrorDialog");
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setMessage(R.string.text_install_camera_app)
                .setPositiveButton(R.string.text_install, new InstallErrorClickListener(this))
                .show();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnDismissListener(this);
    }

    /**
     * Same flow as showInstallErrorDialog, for a camera app that is installed but not at a
     * supported version.
     */
    private void showUpgradeErrorDialog() {
        AppLog.logDebug(tag, "showUpgradeErrorDialog");
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setMessage(R.string.text_upgrade_camera_app)
                .setPositiveButton(R.string.text_upgrade, new UpgradeErrorClickListener(this))
                .show();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnDismissListener(this);
    }

    /**
     * The loading image in the layout must hold an AnimationDrawable, or the cast throws
     * ClassCastException. The background switches to the loading color while the animation runs.
     */
    private void showLoading() {
        AppLog.logDebug(tag, "showLoading");
        findViewById(R.id.activate_view).setBackgroundColor(getResources().getColor(R.color.background_loading));
        ImageView loadingView = findViewById(R.id.loading_anim_view);
        loadingView.setVisibility(View.VISIBLE);
        AnimationDrawable frameAnim = (AnimationDrawable) loadingView.getDrawable();
        frameAnim.start();
    }

    /**
     * Reverses showLoading: the background becomes transparent, the animation stops, and GONE
     * removes the view from the layout.
     */
    private void hideLoading() {
        AppLog.logDebug(tag, "hideLoading");
        findViewById(R.id.activate_view).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ImageView loadingView = findViewById(R.id.loading_anim_view);
        AnimationDrawable frameAnim = (AnimationDrawable) loadingView.getDrawable();
        frameAnim.stop();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shared by the error dialogs and the success dialog; isFinishing avoids a second finish
        // call when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Advances the copy queue for a finished source path. Only a srcPath equal to the head file's
     * full path removes that file; any other path is logged and ignored. Example: with queue
     * [data/a.png, preview/a.png], a report for <ext>/data/a.png drops the first entry and sends
     * preview/a.png. The next matching report empties the queue, writes the provider record and
     * shows success.
     */
    final void copyNextFile(String srcPath) {
        AppLog.logDebug(tag, "doCopyFileNext: " + srcPath);

        // A null or empty queue, or a lost service, ends in success without writing the provider
        // record.
        if (stickerFiles == null || stickerFiles.size() == 0 || copyService == null) {
            state = 4;
            hideLoading();
            showSuccessDialog();
            return;
        }

        StickerFile sticker = stickerFiles.get(0);
        String path = externalFilesPath + File.separator + sticker.folder + File.separator +
                sticker.fileName;
        if (path.contentEquals(srcPath)) {
            stickerFiles.remove(0);
            if (stickerFiles.size() == 0) {
                state = 4;
                // Without the package record the camera app does not list the stickers, so a failed
                // write ends the activity instead of showing success.
                if (!updateDatabaseRecord()) {
                    finish();
                    return;
                }
                hideLoading();
                showSuccessDialog();
            } else {
                try {
                    sticker = stickerFiles.get(0);
                    path = externalFilesPath + File.separator + sticker.folder + File.separator +
                            sticker.fileName;
                    // Only one copy is in flight at a time; the next one starts when this one's
                    // path is reported back.
                    copyService.copyFile(path, getString(R.string.text_sticker_package_name),
                            sticker.folder);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // back to binding: Back works again, and a reconnect starts the copy over
                    state = 1;
                }
            }
        } else {
            AppLog.logInfo(tag, "not belong to this package sticker");
        }
    }

    /**
     * Starts the chain by sending only the head file, and copyNextFile sends each file after it.
     * State becomes 3 before the checks, so Back stays blocked until a success or a failed request
     * changes it.
     */
    final void startCopy() {
        AppLog.logDebug(tag, "startCopyFilesToMainApp");

        state = 3;
        if (stickerFiles == null || stickerFiles.size() == 0 || copyService == null) {
            state = 4;
            hideLoading();
            showSuccessDialog();
            return;
        }

        try {
            StickerFile sticker = stickerFiles.get(0);
            String path = externalFilesPath + File.separator + sticker.folder + File.separator +
                    sticker.fileName;
            copyService.copyFile(path, getString(R.string.text_sticker_package_name),
                    sticker.folder);
        } catch (RemoteException e) {
            e.printStackTrace();
            // back to binding: Back works again, and a reconnect starts the copy over
            state = 1;
        }
    }

    /**
     * Inserts the package row if no row matches package_name, otherwise updates it; if the query
     * throws, insert stays false and an update is attempted. False when the insert or update throws.
     */
    private boolean updateDatabaseRecord() {
        AppLog.logDebug(tag, "updateDatabaseRecord");

        boolean insert = false;
        Cursor cursor = null;
        try {
            String[] selectionArgs = { getString(R.string.text_sticker_package_name) };
            // The package name goes in through selectionArgs for the ?, so it needs no escaping.
            cursor = getContentResolver().query(StickerContract.contentUri, StickerContract.projection,
                    "package_name=?", selectionArgs, null);
            if (cursor != null) {
                insert = cursor.getCount() == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is closed whether or not the query threw.
        if (cursor != null) {
            cursor.close();
        }

        // The same values serve both insert and update, so an existing row gets a new update_time
        // and has deleted set back to 0.
        ContentValues values = new ContentValues();
        values.put("package_name", getString(R.string.text_sticker_package_name));
        values.put("package_title", getString(R.string.text_sticker_display_title));
        values.put("update_time", System.currentTimeMillis());
        values.put("id_list", getString(R.string.text_sticker_ids));
        values.put("type", 1);
        values.put("deleted", 0);
        ContentResolver resolver = getContentResolver();
        try {
            if (insert) {
                resolver.insert(StickerContract.contentUri, values);
            } else {
                String[] selectionArgs = { getString(R.string.text_sticker_package_name) };
                resolver.update(StickerContract.contentUri, values,
                        "package_name=?", selectionArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Dismissing the success dialog finishes the activity through onDismiss.
     */
    private void showSuccessDialog() {
        AppLog.logDebug(tag, "showSuccessDialog");
        SuccessDialog dlg = new SuccessDialog(this);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnDismissListener(this);
        dlg.show();
    }
}
