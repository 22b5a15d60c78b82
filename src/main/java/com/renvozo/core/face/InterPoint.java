/*
 * Wraps a native object, held as an int handle, that takes FaceData handles. reset hands it face
 * data, and the two run overloads process an Android Bitmap or a NativeBitmap into outFaceData.
 * Each run is timed and its duration is logged with the image size, and the native object is freed
 * on finalize.
 */
package com.renvozo.core.face;

import android.graphics.Bitmap;

import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class InterPoint {
	

    /**
     * Native handle from nativeCreate, kept as an int. Every native call here receives it first,
     * and finalize frees it.
     */
    protected final int nativeInstance;
    
    private static native boolean nativeReset(int nativeInstance, int faceDataNativeInstance);
    
    private static native boolean nativeRun(int nativeInstance, int bitmapInstance, int faceDataInstance);

    private static native boolean nativeRunBitmap(int nativeInstance, Bitmap bitmap, int faceDataInstance);
    
    private static native int nativeCreate();
    private static native void finalizer(int nativeInstance);
  
	 /**
	 * 构造函数
	 */
	 public InterPoint() {
	     nativeInstance = nativeCreate();
	 }

    /**
     * Logs the handle, then frees it. super.finalize sits in finally, so it runs even when the
     * native call throws.
     */
    protected void finalize() throws Throwable {

        try {
            NDebug.e(NDebug.TAG,"java finalize InterPoint obj address=" + nativeInstance);
            finalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }
    
    public int nativeInstance(){
    	return nativeInstance;
    }
    
    public boolean reset(FaceData faceData){
    	// faceData must be non-null because its handle is read before the native call. Returns the
    	// native success flag.
    	return nativeReset(nativeInstance, faceData.nativeInstance());
    }
    
    /**
	 * bitmap为null时返回false
	 */
    public boolean run(Bitmap bitmap, FaceData outFaceData){
    	 boolean ret = false;
    	// Timing starts even for a null bitmap, but the log below is then skipped because it reads
    	// the bitmap's size.
    	long beginTime = System.currentTimeMillis();
        if(null != bitmap){
             // outFaceData must be non-null here because its handle is read. It is not touched
             // when bitmap is null.
             ret = nativeRunBitmap(nativeInstance, bitmap, outFaceData.nativeInstance());
        }
	 long endTime = System.currentTimeMillis();
	 if(null != bitmap){
	 NDebug.i(NDebug.TAG,"effectcore InterPoint("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+(endTime-beginTime)+" ms");
	 }
         return ret;
    }
    
    /**
	 * bitmap为null时返回false
	 */
    public boolean run(NativeBitmap bitmap, FaceData outFaceData){
    	 boolean ret = false;
     	long beginTime = System.currentTimeMillis();
        if(null != bitmap){
             // Passes the NativeBitmap's handle rather than the object, with the same null and
             // timing rules as the Bitmap overload.
             ret = nativeRun(nativeInstance, bitmap.nativeInstance(), outFaceData.nativeInstance());
        }
	 long endTime = System.currentTimeMillis();
	 if(null != bitmap){
	 NDebug.i(NDebug.TAG,"effectcore InterPoint("+bitmap.getWidth()+"*"+bitmap.getHeight()+") use"+(endTime-beginTime)+" ms");
	 }
        return ret;
    }
    
}
