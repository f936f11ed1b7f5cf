package nono.camera.ads;

/**
 * Told when a banner has loaded or failed to load.
 */
public interface AdListener {

	/**
	 * Gets the loaded banner so the receiver can place it.
	 */
	void onAdLoad(AdBanner banner);

	void onAdFail();
}
