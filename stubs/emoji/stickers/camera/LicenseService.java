package emoji.stickers.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import nono.camera.license.LicenseStub;

/**
 * Stand-in for the camera app's license service (the camera app is a separate host program): it
 * always answers unpaid.
 */
public class LicenseService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new LicenseStub() {
			@Override
			public boolean hasPaid() {
				return false;
			}
		};
	}
}
