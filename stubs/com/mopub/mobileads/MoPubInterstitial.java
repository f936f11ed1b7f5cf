package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for MoPub's interstitial (the MoPub SDK is not served): a load reports a blank ad as
 * loaded on the main thread, and showing it reports it shown.
 */
public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		// Always reports loaded, one posted message later; MoPub's real load can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					ready = true;
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (ready) {
			ready = false;
			listener.onInterstitialShown(this);
			return true;
		}
		return false;
	}

	public void destroy() {
		listener = null;
		ready = false;
	}
}
