package com.d.a;

import android.content.Context;

/**
 * Stand-in for the analytics library behind com.d.a.b (not served), with the members the app
 * calls; it sends nothing.
 */
public class b {

	public static void b(Context context) {
	}

	public static void a(boolean optOut) {
	}

	public static void a(Context context) {
	}
}
