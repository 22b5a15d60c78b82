/*
 * Decodes an image from a byte array or a file path into a Bitmap. It first reads only the bounds,
 * then decodes with a power-of-two sample size derived from thumbLength, and a failed decode
 * yields null.
 */
package com.renvozo.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {
	public static Bitmap loadBitmapByte(byte[] decoded, int thumbLength){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled      = false;
		opt.inJustDecodeBounds = true;
		// decoded must be non-null because its length is read here. This pass only fills outWidth
		// and outHeight and allocates no pixels.
		BitmapFactory.decodeByteArray(decoded,0,decoded.length,opt);
		double originalWidth  = opt.outWidth;
		double originalHeight = opt.outHeight;

		int sampleSize = 1;
		// A thumbLength of 0 or less keeps sampleSize at 1, which decodes at full size.
		if(thumbLength>0){
			// Example: 4000x3000 with thumbLength 1000 gives max(4.0, 3.0) = 4, and
			// highestOneBit(4) = 4. 3000x2000 gives 3, which rounds down to 2, so the decoded long
			// side is 1500.
			sampleSize  = Integer.highestOneBit((int)Math.ceil(Math.max(originalWidth / thumbLength, originalHeight / thumbLength))); 
		}
		if (sampleSize > 1) {
			opt.inSampleSize = sampleSize;
		}
		opt.inDither = false;
		opt.inJustDecodeBounds = false;
		opt.inPurgeable = true;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(decoded,0,decoded.length,opt);
		}
		catch (Exception e) {
			// Any Exception from decoding becomes null, the same result decodeByteArray gives for
			// data it cannot decode.
			bitmap = null;
		}
		return bitmap;
	}

	public static Bitmap loadImageSD(String filename, int thumbLength){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inScaled      = false;
		BitmapFactory.decodeFile(filename, opts);
		
		int width  = opts.outWidth;
		int height = opts.outHeight;

		int sampleSize = 1;
		if(thumbLength>0){
			// Width and height are ints here, so the division truncates before ceil. Example:
			// 2500x1800 with thumbLength 1000 gives max(2, 1) = 2 and a sample size of 2.
			sampleSize  = Integer.highestOneBit((int)Math.ceil(Math.max(width / thumbLength, height / thumbLength))); 
		}
		if (sampleSize > 1) {
			opts.inSampleSize = sampleSize;
		}
		opts.inJustDecodeBounds = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filename, opts);
		}
		catch (Exception e) {
			bitmap = null;
		}	
		return bitmap;
	}
}
