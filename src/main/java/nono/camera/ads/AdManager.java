package nono.camera.ads;

import com.mopub.mobileads.MoPubInterstitial;

/**
 * Keeps at most one interstitial; InterstitialAdListener drops it once it is shown or fails, so the
 * next load starts a fresh one.
 */
public class AdManager {

	static final String tag = AdManager.class.getSimpleName();

	private static AdManager instance;

	MoPubInterstitial interstitial;
	private AdListener listener;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void load() {
		// While an interstitial is held, loading or ready, this does nothing; only after it is
		// dropped does a new one load.
		if (interstitial == null) {
			interstitial = new MoPubInterstitial("INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER");
			interstitial.setInterstitialAdListener(new InterstitialAdListener(this));
			interstitial.load();
		}
	}

	public boolean isInterstitialReady() {
		return interstitial != null && interstitial.isReady();
	}

	public void showInterstitial() {
		// Only after isInterstitialReady is true; with none held this throws.
		interstitial.show();
	}

	public void destroy() {
		if (interstitial != null) {
			interstitial.destroy();
			interstitial = null;
		}
		listener = null;
	}
}
