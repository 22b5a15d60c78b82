/*
 * Decodes an image from a byte array or a file path, downscaled so its longer side ends up near a
 * requested size. Each method first decodes only the bounds and derives a power-of-two
 * inSampleSize from them, then decodes the pixels. A decode exception yields null. A longer value
 * of zero or less keeps the full size.
 */
package com.renvozo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {

	public static Bitmap loadBitmapByte(byte[] bytes, int longer) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);

		int width = opt.outWidth;
		int height = opt.outHeight;

		int simpleSize = 1;

		if (longer > 0) {
			// Example: 3000x2000 with longer 1024 gives ceil(2.93) = 3, rounded down to the power
			// of two 2. The result is 1500x1000, which can exceed longer.
			simpleSize = (int) Math.max(
					Math.ceil(Math.max((double) width / longer,
							(double) height / longer)), 1);
			simpleSize = Integer.highestOneBit(simpleSize);
		}
		if (simpleSize > 1) {
			opt.inSampleSize = simpleSize;
		}

		opt.inDither = false;

		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
		} catch (Exception e) {
			bmp = null;

		}
		return bmp;
	}
	
	public static Bitmap loadImageSD(String path, int longer) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inScaled = false;
		BitmapFactory.decodeFile(path, opt);

		int width = opt.outWidth;
		int height = opt.outHeight;

		int simpleSize = 1;

		if (longer > 0) {
			simpleSize = (int) Math.max(
					Math.ceil(Math.max(width / longer,
							height / longer)), 1);
			simpleSize = Integer.highestOneBit(simpleSize);
		}
		if (simpleSize > 1) {
			opt.inSampleSize = simpleSize;
		}

		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(path, opt);
		} catch (Exception e) {
			bmp = null;

		}
		return bmp;
	}
}
