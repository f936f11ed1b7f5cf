package nono.camera.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * The bottom banner: loaded into the given container for users who have not paid, and kept out
 * once ads are disabled.
 */
public class AdBridge implements AdListener {

	private static AdBridge instance;

	private ViewGroup container;
	private AdListener listener;
	private AdBanner banner;
	private boolean disabled;

	public static synchronized AdBridge getInstance() {
		if (instance == null) {
			instance = new AdBridge();
		}
		return instance;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads the banner; it is put into the container once it has loaded.
	 */
	public void showBanner(ViewGroup container) {
		// Kept even when ads are off, so a later disableAds can still empty and hide it.
		this.container = container;
		if (disabled || container == null) {
			return;
		}
		if (banner == null) {
			banner = new AdBanner(container.getContext());
			banner.init("BANNER_AD_UNIT_ID_PLACEHOLDER", "SECONDARY_BANNER_AD_UNIT_ID_PLACEHOLDER");
			banner.setListener(this);
		}
		// A banner kept from an earlier call is reloaded rather than rebuilt.
		banner.load();
	}

	public void disableAds() {
		disabled = true;
		if (container != null) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
	}

	public void destroy() {
		if (banner != null) {
			banner.destroy();
			banner = null;
		}
		container = null;
		listener = null;
		// The instance outlives activities, so disabled is cleared too and the next showBanner
		// loads again.
		disabled = false;
	}

	@Override
	public void onAdLoad(AdBanner banner) {
		banner.show(container);
	}

	@Override
	public void onAdFail() {
	}
}
