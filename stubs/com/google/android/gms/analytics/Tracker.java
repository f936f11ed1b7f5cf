package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' tracker (not served), with the obfuscated switches the app
 * calls; it records nothing.
 */
public class Tracker {

	public void a(boolean enabled) {
	}

	public void b(boolean enabled) {
	}

	public void c(boolean enabled) {
	}
}
