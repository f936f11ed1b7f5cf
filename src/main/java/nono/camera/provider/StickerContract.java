package nono.camera.provider;

import android.net.Uri;

/**
 * The camera app's sticker-package table, as its content provider serves it.
 */
public class StickerContract {

	/**
	 * Readers take columns by position in projection below, so its order must not change.
	 */
	public static final Uri contentUri = Uri.parse("content://emoji.stickers.camera.provider/sticker_package");

	/**
	 * Index 6 is the purchased flag.
	 */
	public static final String[] projection = { "package_name", "package_title", "update_time",
			"id_list", "type", "deleted", "purchased" };
}
