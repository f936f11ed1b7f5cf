package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages do not keep a finished activity alive. Message 0
 * carries the source path of a finished copy.
 */
class ActivateHandler extends Handler {

	private WeakReference<ActivateActivity> activityRef;

	public ActivateHandler(ActivateActivity activity) {
		activityRef = new WeakReference<ActivateActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ActivateActivity activity = activityRef.get();
		// Any other message, or one arriving after the activity is gone, falls to Handler's
		// default, which does nothing.
		if (activity != null && msg.what == 0) {
			activity.copyNextFile((String)msg.obj);
		} else {
			super.handleMessage(msg);
		}
	}
}
