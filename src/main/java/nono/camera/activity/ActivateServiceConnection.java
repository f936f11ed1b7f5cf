/*
 * Connects the bind started in ActivateActivity.onCreate to the copy flow. On connect it stores
 * the service proxy, registers the activity's callback and starts file preparation; on disconnect
 * it drops the proxy.
 */
package nono.camera.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;

import nono.camera.service.ICopyFileService;
import nono.camera.util.AppLog;
import nono.camera.util.AppUtils;

class ActivateServiceConnection implements ServiceConnection {

    final ActivateActivity activity;

    ActivateServiceConnection(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.logDebug(ActivateActivity.tag, "ServiceConnection.onServiceConnected");

        // asInterface wraps the binder in a proxy whose calls go to the other process.
        activity.copyService = ICopyFileService.Stub.asInterface(service);
        try {
            activity.copyService.registerCallback(activity.copyCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // no results could arrive, so nothing is copied; Back still works while binding
            return;
        }
        // If the previous PrepareFilesTask is still running, a reconnect reuses it. Otherwise
        // extraction and copying start over from the beginning.
        if (!AppUtils.isTaskRunning(activity.prepareTask)) {
            activity.prepareTask = new PrepareFilesTask(activity);
            activity.prepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLog.logDebug(ActivateActivity.tag, "ServiceConnection.onServiceDisconnected");

        // Clearing copyService sends startCopy and copyNextFile into their finish-with-success
        // branch.
        if (activity.copyService != null) {
            try {
                activity.copyService.unregisterCallback(activity.copyCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            activity.copyService = null;
        }
    }
}
