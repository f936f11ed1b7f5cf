/*
 * Reads an image out of the app's packaged assets, closing the stream on every path.
 */
package nono.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmaps {

	/**
	 * Null when the asset is missing or cannot be decoded.
	 */
	public static Bitmap loadBitmap(Context context, String assetPath) {
		try {
			InputStream input = context.getAssets().open(assetPath);
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				// A failing close also lands in the catch and yields null.
				input.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
