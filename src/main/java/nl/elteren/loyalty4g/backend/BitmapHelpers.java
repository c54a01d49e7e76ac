package nl.elteren.loyalty4g.backend;

import android.graphics.Bitmap;

/**
 * Helper functions for dealing with bitmaps.
 */
public class BitmapHelpers {

	/**
	 * Scale down a bitmap by halving its dimensions until both fit within
	 * maxSize. The original bitmap is recycled if a new one was created.
	 * Returns null when there is not enough memory.
	 */
	public static Bitmap scaleDownBitmap(Bitmap bitmap, int maxSize) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();

		// Halves only while a dimension exceeds maxSize. For example, 3000x2000
		// with maxSize 1280 gives 1500x1000 and then 750x500.
		while (width > maxSize || height > maxSize) {
			width /= 2;
			height /= 2;
		}

		Bitmap b = null;
		try {
			b = Bitmap.createScaledBitmap(bitmap, width, height, false);
			// createScaledBitmap may return the same instance, which must not be recycled.
			if (b != bitmap) {
				bitmap.recycle();
			}
		} catch (OutOfMemoryError ignored) {
		}

		return b;
	}

}
