/*
 * Wraps one MoPub banner view that reports its load results back to this object. load() starts
 * from the first ad unit, a failure switches to the secondary unit once, and only the outcome of
 * that second try reaches the AdListener.
 */
package nono.camera.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * One banner view; a load that fails under the first ad unit is tried once more under the
 * secondary one before the listener is told.
 */
public class AdBanner implements MoPubView.BannerAdListener {

	private final MoPubView bannerView;
	private String adUnitId;
	private String secondaryAdUnitId;
	private AdListener listener;
	private boolean loaded;
	/**
	 * Reset by each load(), so every load gets exactly one fallback.
	 */
	private boolean triedSecondary;

	public AdBanner(Context context) {
		bannerView = new MoPubView(context);
		bannerView.setBannerAdListener(this);
	}

	/**
	 * load() reads these ids, so init comes first.
	 */
	public void init(String adUnitId, String secondaryAdUnitId) {
		this.adUnitId = adUnitId;
		this.secondaryAdUnitId = secondaryAdUnitId;
	}

	public void setAutoRefresh(boolean enabled) {
		bannerView.setAutoRefreshEnabled(enabled);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void load() {
		loaded = false;
		triedSecondary = false;
		bannerView.setAdUnitId(adUnitId);
		bannerView.loadAd();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Moves the banner view into the container, filling it.
	 */
	public void show(ViewGroup container) {
		// A view can have only one parent, so it is detached from any earlier container before
		// being added.
		ViewGroup parent = (ViewGroup) bannerView.getParent();
		if (parent != null) {
			parent.removeView(bannerView);
		}
		container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void destroy() {
		loaded = false;
		bannerView.destroy();
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		loaded = true;
		listener.onAdLoad(this);
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// The first failure switches to the secondary unit and reloads; a failure of that retry
		// reaches the listener.
		if (!triedSecondary) {
			triedSecondary = true;
			bannerView.setAdUnitId(secondaryAdUnitId);
			bannerView.loadAd();
		} else {
			listener.onAdFail();
		}
	}
}
