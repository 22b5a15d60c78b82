/*
 * Whitens teeth in an Android Bitmap or a NativeBitmap in one of two ways: a native routine guided
 * by lip landmarks and a strength value, or a fixed colour lookup table applied through
 * FilterProcessor. Each public method guards against a null image. A null image is logged and
 * reported as false without touching native code. Otherwise the call is timed, and the elapsed
 * milliseconds are logged with the image size.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class TeethBeautyProcessor {

	/**
	 * Asset path of the lookup table that both whiteProc overloads pass to
	 * FilterProcessor.renderLutProc.
	 */
	private static final String lut_teeth = "assets/style/whiteLut";

	public static boolean autoTeethBeauty(Bitmap bitmap, InterPoint lipPoint,
			float degree) {
		boolean bRet = false;
		if (bitmap != null) {
			long startTime = System.currentTimeMillis();
			// A missing lip point is sent as handle 0, so the native side receives no landmarks
			// rather than a Java null. The Bitmap object itself goes to the _bitmap native
			// variant.
			bRet = nativeAutoTeethBeauty_bitmap(bitmap, lipPoint==null ? 0 : lipPoint.nativeInstance(), degree);
			long endTime = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore autoTeethBeauty("
					+ bitmap.getWidth() + "*" + bitmap.getHeight() + ") use"
					+ (endTime - startTime) + " ms");
		} else {
			NDebug.i(NDebug.TAG, "effectcore autoTeethBeauty bitmap is null.");
		}
		return bRet;
	}

	public static boolean autoTeethBeauty(NativeBitmap bitmap,
			InterPoint lipPoint, float degree) {
		boolean bRet = false;
		if (bitmap != null) {
			long startTime = System.currentTimeMillis();
			// Same as the Bitmap overload, but the NativeBitmap is passed as its native handle to
			// the handle-based native entry.
			bRet = nativeAutoTeethBeauty(bitmap.nativeInstance(), lipPoint==null ? 0 : lipPoint.nativeInstance(), degree);
			long endTime = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore autoTeethBeauty("
					+ bitmap.getWidth() + "*" + bitmap.getHeight() + ") use"
					+ (endTime - startTime) + " ms");
		} else {
			NDebug.i(NDebug.TAG, "effectcore autoTeethBeauty bitmap is null.");
		}
		return bRet;
	}

	public static boolean whiteProc(Bitmap bitmap) {
		long time = System.currentTimeMillis();
		boolean bRet = false;
		if (bitmap != null) {
			// Strength 1.0f applies the lookup table fully, and no lip landmarks are passed on
			// this path.
			bRet = FilterProcessor.renderLutProc(bitmap, lut_teeth, 1.0f);
			long endTime = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore TeethBeautyProcessor("
					+ bitmap.getWidth() + "*" + bitmap.getHeight() + ") use"
					+ (endTime - time) + " ms");
		} else {
			NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
		}
		return bRet;
	}

	public static boolean whiteProc(NativeBitmap bitmap) {
		long time = System.currentTimeMillis();
		boolean bRet = false;
		if (bitmap != null) {
			bRet = FilterProcessor.renderLutProc(bitmap, lut_teeth, 1.0f);
			long endTime = System.currentTimeMillis();
			NDebug.i(NDebug.TAG, "effectcore TeethBeautyProcessor("
					+ bitmap.getWidth() + "*" + bitmap.getHeight() + ") use"
					+ (endTime - time) + " ms");
		} else {
			NDebug.e(NDebug.TAG, "ERROR:TeethBeautyProc whiteProc,input image is null");
		}
		return bRet;
	}

	private static native boolean nativeAutoTeethBeauty(long bitmap,
			long lipPoint, float degree);

	private static native boolean nativeAutoTeethBeauty_bitmap(Bitmap bitmap,
			long lipPoint, float degree);

}
