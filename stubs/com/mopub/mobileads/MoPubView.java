package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for MoPub's banner view (the MoPub SDK is not served): a plain coloured placeholder;
 * a load reports it loaded on the main thread.
 */
public class MoPubView extends View {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
		setBackgroundColor(0xFF90A4AE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAutoRefreshEnabled(boolean enabled) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Always loaded, any ad unit; MoPub's can fail.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBannerLoaded(MoPubView.this);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
