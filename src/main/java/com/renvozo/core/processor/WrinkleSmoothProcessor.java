/*
 * Smooths wrinkles in an Android Bitmap or a NativeBitmap under a separate Bitmap mask with a
 * caller-given radius, with the work done in native code. Both overloads need the image and the
 * mask to be non-null; otherwise they log an error and return false. When both are present they
 * log the image size and the elapsed time.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class WrinkleSmoothProcessor {
	private native static boolean nativeWrinkleSmooth(int bitmap,Bitmap mask,int radius);
	private native static boolean nativeWrinkleSmooth_bitmap(Bitmap bitmap,Bitmap mask,int radius);
	
	public static boolean wrinkleSmooth(Bitmap bitmap,Bitmap mask,int radius)
	{
		boolean bRet=false;
		if (bitmap!=null&&mask!=null) {
			long startTime = System.currentTimeMillis();
			bRet=nativeWrinkleSmooth_bitmap(bitmap,mask,radius);
			NDebug.d("lier", "WrinkleSmoothProcessor wrinkleSmooth ("+bitmap.getWidth()+","+bitmap.getHeight()+")use "+(System.currentTimeMillis()-startTime)+"ms");
		}
		else {
			NDebug.e("lier", "ERROR:WrinkleSmoothProcessor wrinkleSmooth data is null");
		}
		return bRet;
	}
	
	public static boolean wrinkleSmooth(NativeBitmap bitmap,Bitmap mask,int radius)
	{
		boolean bRet=false;
		if (bitmap!=null&&mask!=null) {
			long startTime = System.currentTimeMillis();
			// The image is passed as its native handle, while the mask stays a Java Bitmap in both
			// overloads.
			bRet=nativeWrinkleSmooth(bitmap.nativeInstance(),mask,radius);
			NDebug.d("lier", "WrinkleSmoothProcessor wrinkleSmooth ("+bitmap.getWidth()+","+bitmap.getHeight()+") use "+(System.currentTimeMillis()-startTime)+"ms");
		}
		else {
			NDebug.e("lier", "ERROR:WrinkleSmoothProcessor wrinkleSmooth data is null");
		}
		return bRet;
	}
}
