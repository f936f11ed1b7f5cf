/*
 * Binds the activity to a license service: on connection it stores the service interface on the
 * activity and asks whether the user has paid, then either turns ads off or shows a banner in the
 * ad container. On disconnection it clears the stored interface, so code using
 * activity.licenseService must check it for null.
 */
package nono.camera.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.ViewGroup;

import nono.camera.R;
import nono.camera.ads.AdBridge;
import nono.camera.license.LicenseStub;
import nono.camera.util.AppLog;

class LicenseServiceConnection implements ServiceConnection {
	
	final PreviewActivity activity;
	
	LicenseServiceConnection(PreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		AppLog.logDebug(PreviewActivity.tag, "onServiceConnected");
		
		activity.licenseService = LicenseStub.asInterface(service);
		
		// If hasPaid throws, activity.paid keeps its previous value and neither ad branch runs;
		// the error is only printed.
		try {
			activity.paid = activity.licenseService.hasPaid();
			AppLog.logDebug(PreviewActivity.tag, "has user paid for license: " + activity.paid);
			
			if (activity.paid) {
				AdBridge.getInstance().disableAds();
			} else {
				ViewGroup adContainer = (ViewGroup)activity.findViewById(R.id.ad_container);
				AdBridge.getInstance().showBanner(adContainer);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		AppLog.logDebug(PreviewActivity.tag, "onServiceDisconnected");
		
		activity.licenseService = null;
	}
}
