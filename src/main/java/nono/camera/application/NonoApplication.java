/*
 * Sets up the analytics tracker once, when the application process starts and before any activity
 * runs.
 */
package nono.camera.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class NonoApplication extends Application {
	  private void initAnalytics() {
		    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		    // Queued hits are sent in batches at this interval rather than one by one.
		    analytics.setLocalDispatchPeriod(1800);  // 1800s == 30mins
		    Tracker tracker = analytics.newTracker("UA-00000000-0");
		    tracker.a(true);
		    tracker.c(true);
		    tracker.b(true);
		      }
	  
	@Override
	public void onCreate() {
		super.onCreate();
		    
		    // init google analytics
		    initAnalytics();
	}
}
