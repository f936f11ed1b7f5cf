/*
 * Wraps three static calls into an external library, each in its own try block, so any exception
 * is printed instead of reaching the caller.
 */
package nono.camera.util;

import android.content.Context;

public class AnalyticsHelper {

	public static void initialize(Context context) {
		try {
			com.d.a.b.b(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setOptOut(boolean optOut) {
		try {
			com.d.a.b.a(optOut);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void startTracking(Context context) {
		try {
			com.d.a.b.a(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
