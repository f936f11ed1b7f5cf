package nono.camera.activity;

import android.app.Activity;
import android.os.Bundle;

import nono.camera.util.AnalyticsHelper;

/**
 * Joins every activity to the analytics library: set up on create, tracked from start.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set up in onCreate, which always runs before onStart, so tracking finds the library
		// ready.
		AnalyticsHelper.initialize(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.startTracking(this);
	}
}
