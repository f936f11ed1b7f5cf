/*
 * Checks that a failed interstitial is replaced by a new one on the next load of the shared
 * AdManager.
 */
package nono.camera.ads;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void failedInterstitialIsDroppedSoTheNextLoadStartsAfresh() {
		AdManager manager = AdManager.getInstance();
		// Clears what earlier tests left in the singleton so load() builds a fresh interstitial.
		manager.destroy();
		manager.load();
		MoPubInterstitial failed = manager.interstitial;
		new InterstitialAdListener(manager).onInterstitialFailed(failed, null);
		manager.load();
		// Runs the new interstitial's posted load so it reports ready.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(failed, manager.interstitial);
		assertTrue(manager.isInterstitialReady());
	}
}
