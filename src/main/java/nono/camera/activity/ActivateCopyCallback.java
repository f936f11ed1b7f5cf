/*
 * Receives copy results from the remote service on a binder thread and posts each result's source
 * path to the activity's handler as message 0.
 */
package nono.camera.activity;

import android.os.Message;

import nono.camera.service.ICopyFileCallback;
import nono.camera.util.AppLog;

class ActivateCopyCallback extends ICopyFileCallback.Stub {
    final ActivateActivity activity;

    ActivateCopyCallback(ActivateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCopyFileFinished(String srcPath, boolean result) {
        // Only srcPath is forwarded; the result flag is logged but not passed on.
        AppLog.logDebug(ActivateActivity.tag, String.format("ICopyFileCallback.onCopyFileFinished, srcPath: %s, result: %b", srcPath, result));
        Message msg = activity.handler.obtainMessage(0, srcPath);
        activity.handler.sendMessage(msg);
    }
}
