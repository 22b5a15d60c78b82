/*
 * Blends two equally sized NativeBitmaps in native code, either with one global alpha or weighted
 * by a mask. The mask can be a NativeBitmap or an Android Bitmap. Every method checks that the
 * effect and destination images match in width and height. If they differ, it throws a
 * RuntimeException carrying both sizes, so a size mismatch surfaces as an exception while null
 * inputs only yield false.
 */
package com.renvozo.core.util;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class MixingUtil {

	/**
	 * 图像alpha融合
	 * 
	 * @param effectBitmap
	 *            融合图像1
	 * @param dstImage
	 *            融合图像2
	 * @param alpha
	 *            融合系数
	 */
	public static boolean alphaMix(NativeBitmap effectBitmap,
			NativeBitmap dstImage, float alpha) {
		boolean bRet = false;
		// A null image makes alphaMix return false without logging, unlike the mask variants.
		if (effectBitmap != null && dstImage != null) {
			if (effectBitmap.getWidth() != dstImage.getWidth()
					|| effectBitmap.getHeight() != dstImage.getHeight()) {
				NDebug.e(NDebug.TAG,
						"ERROR:MixingUtil alphaMix the bitmap size is not equal with each other");
				// The mismatch is logged and then thrown, for example an 800x600 effect against an
				// 800x601 destination, so the native blend is never reached.
				throw new RuntimeException("ERROR:size error ,effectBitmap size ="
						+ effectBitmap.getWidth()
						+ "*"
						+ effectBitmap.getHeight()
						+ ",  dstImage size="
						+ dstImage.getWidth()
						+ "*"
						+ dstImage.getHeight());
			}
			bRet = nativeAlphaMix(effectBitmap.nativeInstance(),
					dstImage.nativeInstance(), alpha);
		}
		return bRet;
	}

	/**
	 * 图像mask融合
	 * 
	 * @param effectBitmap
	 *            融合图像1
	 * @param dstImage
	 *            融合图像2
	 * @param mask
	 *            融合系数
	 * @param alpha
	 *            融合系数的alpha
	 */
	public static boolean mixingWidthMask(NativeBitmap effectBitmap,
			NativeBitmap dstImage, NativeBitmap mask, float alpha, int blur_radius,
			boolean isBigEye) {
		boolean bRet=false;
		// All three images must be non-null. Only the effect and destination sizes are compared;
		// the mask's dimensions are not compared here.
		if (effectBitmap!=null&&dstImage!=null&&mask!=null) {
			if (effectBitmap.getWidth() != dstImage.getWidth()
					|| effectBitmap.getHeight() != dstImage.getHeight()) {
				NDebug.e(NDebug.TAG,
						"ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
				throw new RuntimeException("ERROR:size error ,effectBitmap size ="
						+ effectBitmap.getWidth()
						+ "*"
						+ effectBitmap.getHeight()
						+ ",  dstImage size="
						+ dstImage.getWidth()
						+ "*"
						+ dstImage.getHeight());
			}
			// blur_radius and isBigEye go to native code unchanged, along with the three handles.
			bRet = nativeMixingWidthMask(effectBitmap.nativeInstance(), dstImage.nativeInstance(),
					mask.nativeInstance(), alpha, blur_radius, isBigEye);
		}
		else {
			NDebug.e(NDebug.TAG, "ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
		}				
		return bRet;
	}
	
	public static boolean mixingWidthMask(NativeBitmap effectBitmap,
			NativeBitmap dstImage, Bitmap mask, float alpha) {
		boolean bRet = false;
		if (effectBitmap != null && dstImage != null && mask != null) {
			if (effectBitmap.getWidth() != dstImage.getWidth()
					|| effectBitmap.getHeight() != dstImage.getHeight()) {
				NDebug.e(NDebug.TAG,
						"ERROR:MixingUtil mixingWidthMask the bitmap size is not equal with each other");
				throw new RuntimeException(
						"ERROR:size error ,effectBitmap size ="
								+ effectBitmap.getWidth() + "*"
								+ effectBitmap.getHeight() + ",  dstImage size="
								+ dstImage.getWidth() + "*"
								+ dstImage.getHeight());
			}
			// This overload passes the mask as a Java Bitmap and has no blur radius or isBigEye
			// option.
			bRet = nativeMixingWidthMask_bitmap(effectBitmap.nativeInstance(),
					dstImage.nativeInstance(), mask, alpha);
		} else {
			NDebug.e(NDebug.TAG,
					"ERROR:MixingUtil mixingWidthMask ,input object should not be NULL");
		}
		return bRet;
	}


	private native static boolean nativeAlphaMix(int effectBitmap,
			int dstImage, float alpha);

	private native static boolean nativeMixingWidthMask(long effectBitmap,
			long dstImage, long mask, float alpha, int blur_radius, boolean isBigEye);

	private native static boolean nativeMixingWidthMask_bitmap(
			int effectBitmap, int dstImage, Bitmap mask, float alpha);

}
