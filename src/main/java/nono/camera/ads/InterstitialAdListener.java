/*
 * Receives MoPub interstitial events for AdManager. After a failed load, or once an ad has been
 * shown, it clears the manager's interstitial field so that the ad object is not kept. The loaded,
 * clicked and dismissed events only log or do nothing.
 */
package nono.camera.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import nono.camera.util.AppLog;

class InterstitialAdListener implements MoPubInterstitial.InterstitialAdListener {

    final AdManager manager;

    InterstitialAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        AppLog.logDebug(AdManager.tag, "onInterstitialLoaded");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        AppLog.logDebug(AdManager.tag, "onInterstitialFailed");
        // A failed ad is dropped the same way as one that has been shown.
        manager.interstitial = null;
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        AppLog.logDebug(AdManager.tag, "onInterstitialShown");
        manager.interstitial = null;
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}
