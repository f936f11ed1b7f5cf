/*
 * Logs info and debug lines only in debug builds; release builds drop every message.
 */
package nono.camera.util;

import android.util.Log;

import nono.camera.BuildConfig;

public class AppLog {

	public static void logInfo(String tag, String message) {
		if (BuildConfig.DEBUG) Log.i(tag, message);
	}
	
	public static void logDebug(String tag, String message) {
		if (BuildConfig.DEBUG) Log.d(tag, message);
	}
}
