/*
 * Static helpers for opening the store listing, copying bundled assets to files, checking task
 * status, splitting comma-separated strings and querying installed packages. copyAssetDir calls
 * copyAsset once for each name that listAssets returns. The package checks return false instead of
 * throwing when the context is null, the name is empty or the package is absent.
 */
package nono.camera.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();
	
	public static void openInMarket(Context context) {
		Uri uri = Uri.parse(
				"market://details?id=emoji.stickers.camera&referrer=utm_source%3Dpackage_sticker%26utm_medium%3Dcpi");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		intent.setPackage("com.android.vending");
		// The flag lets the intent start from a non-activity context. If the store app is missing,
		// the failure is printed and nothing opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void copyAsset(Context context, String assetPath,
			String destPath) throws IOException {
		AssetManager assetManager = context.getAssets();
		try (InputStream input = assetManager.open(assetPath);
				OutputStream output = new FileOutputStream(destPath)) {
			// Copies in 1 KB chunks until read returns -1. Try-with-resources closes both streams
			// even when a write fails. An existing destination file is overwritten.
			byte[] buffer = new byte[1024];
			int n = 0;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			output.flush();
		}
	}

	public static boolean isTaskRunning(AsyncTask task) {
		// A null task counts as not running; a pending or running task counts as running.
		return task != null && AsyncTask.Status.FINISHED != task.getStatus();
	}

	public static String[] listAssets(Context context, String path)
			throws IOException {
		return context.getAssets().list(path);
	}

	public static String[] splitCsv(String csv) {
		String[] names = new String[0];
		// For example, "a,b" gives two names. An empty or null string gives an empty array, where
		// split alone would return one empty name.
		if (!TextUtils.isEmpty(csv)) {
			names = csv.split(",");
		}
		return names;
	}

	public static void copyAssetDir(Context context, String assetDir,
			String destDir) throws IOException {
		String[] assets = listAssets(context, assetDir);
		// destDir must already exist, and the first copy that fails stops the loop with its
		// IOException, leaving earlier files in place.
		for (String name : assets) {
			String assetPath = assetDir + File.separator + name;
			String destPath = destDir + File.separator + name;
			AppLog.logDebug(TAG, String.format("copy asset file %s to %s", 
					assetPath, destPath));
			AppUtils.copyAsset(context, assetPath, destPath);
		}
	}
	
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (!TextUtils.isEmpty(ai.packageName) && ai.packageName.equals(packageName)) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public static boolean isVersionSupported(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}
		
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			if (!TextUtils.isEmpty(pi.packageName) &&
					pi.packageName.equals(packageName) &&
					pi.versionCode >= 1143) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}
}
