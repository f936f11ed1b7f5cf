/*
 * Handles activity messages while holding the activity only weakly, so queued messages do not keep
 * it alive. Message 1 starts the button pulse. Message 2 moves state 2 to 5, hides the loading
 * overlay and, for unpaid users, shows an interstitial if one is ready. Message 3 moves state 3 to
 * 4 and shows the loaded banner, or moves it to 5 when no banner has loaded.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import nono.camera.ads.AdManager;
import nono.camera.util.AppLog;

class PreviewHandler extends Handler {
	
	private WeakReference<PreviewActivity> activityRef;
	
	public PreviewHandler(PreviewActivity activity) {
		activityRef = new WeakReference<PreviewActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		PreviewActivity activity = activityRef.get();
		// Once the activity has been collected, each message goes to the base handler and is
		// otherwise dropped.
		if (activity == null) {
			super.handleMessage(msg);
			return;
		}
		
		switch (msg.what) {
			case 1: {
				if (!activity.isFinishing()) {
					activity.startButtonPulse();
				}
				break;
			}
			
			case 2: {
				AppLog.logDebug(PreviewActivity.tag, "resp MSG_HIDE_LOADING");
				
				// The state check makes the message act once: after the change to 5, a repeated
				// message 2 does nothing.
				if (!activity.isFinishing() && activity.state == 2) {
					activity.state = 5;
					activity.hideLoadingOverlay();
					
					// try to show interstitial
					if (activity.paid) {
						AppLog.logDebug(PreviewActivity.tag, "user has paid, skip");
						
					} else {
						AdManager adManager = AdManager.getInstance();
						if (adManager.isInterstitialReady()) {
							adManager.showInterstitial();
						} else {
							AppLog.logDebug(PreviewActivity.tag, "interstitial is not ready, skip");
						}
					}
				}
				break;
			}
			
			case 3: {
				// gift loading finished
				AppLog.logDebug(PreviewActivity.tag, "resp MSG_HIDE_GIFT_LOADING");
				
				if (!activity.isFinishing() && activity.state == 3) {
					if (activity.adBanner.isLoaded()) {
						activity.state = 4;
						activity.hideProgress();
						activity.showAdBanner();
					} else {
						activity.state = 5;
						activity.hideProgress();
					}
				}
				break;
			}
			
			default:
				super.handleMessage(msg);
		}
	}
}
