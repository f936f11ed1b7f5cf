package emoji.stickers.camera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import nono.camera.service.ICopyFileCallback;
import nono.camera.service.ICopyFileService;

/**
 * Stand-in for the camera app's copy service (the camera app is a separate host program): it
 * copies each given file into its own storage, files/PACKAGE/FOLDER, and reports the source path
 * and whether the copy worked to every registered callback.
 */
public class CopyFileService extends Service {

	private final RemoteCallbackList<ICopyFileCallback> callbacks = new RemoteCallbackList<ICopyFileCallback>();

	private final ICopyFileService.Stub binder = new ICopyFileService.Stub() {
		@Override
		public void registerCallback(ICopyFileCallback callback) {
			callbacks.register(callback);
		}

		@Override
		public void unregisterCallback(ICopyFileCallback callback) {
			callbacks.unregister(callback);
		}

		@Override
		public void copyFile(String srcPath, String packageName, String folder) {
			File src = new File(srcPath);
			File dest = new File(getFilesDir(), packageName + File.separator + folder + File.separator + src.getName());
			boolean result;
			try {
				dest.getParentFile().mkdirs();
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				result = true;
			} catch (IOException e) {
				result = false;
			}
			int n = callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					callbacks.getBroadcastItem(i).onCopyFileFinished(srcPath, result);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
