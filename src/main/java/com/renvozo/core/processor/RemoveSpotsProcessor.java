/*
 * Static wrappers over native spot-removal routines, each with an Android Bitmap overload and a
 * NativeBitmap overload. The first automatic form takes face data and interpolated points. A
 * second automatic form adds a threshold and falls back to the first form when faces or points are
 * missing. A manual form starts from a given point using a second bitmap. A patch/blend form has
 * short overloads that fill every tuning parameter from the DEFAULT_ constants. Each method
 * returns false without a native call when the image is null, and otherwise logs the image size
 * and elapsed milliseconds. Package-visible natives for the tool handle owned by
 * RemoveSpotsProcessor$AutoRemoveSpots3 are also declared here.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class RemoveSpotsProcessor {
    public static final int DEFAULT_REMOVESPOT_FIRSTSEARCH = 150;
    public static final int DEFAULT_REMOVESPOT_OTHERSEARCH = 20;
    /**
     * DEFAULT_LARGE_PATCH through DEFAULT_BLEND_OUTER, except DEFAULT_LEVEL_RATE, are the values
     * the two-argument removeSpots2 overloads forward to native code.
     */
    public static final boolean DEFAULT_LARGE_PATCH = true;
    public static final int DEFAULT_PATCH_SIZE = 5;
    /**
     * Used both as the sampleRadius default in the short removeSpots overloads and as a
     * removeSpots2 default.
     */
    public static final int DEFAULT_SAMPLE_RADIUS = 20;
    public static final int DEFAULT_LOOKUP_SIZE = 22;
    public static final float DEFAULT_LOOKUP_FACTOR = 1.0f;
    public static final int DEFAULT_LOOKUP_INCREMENT = 2;
    public static final int DEFAULT_BLEND_SIZE = 10;
    public static final int DEFAULT_BLEND_SCALES = 10;
    public static final float DEFAULT_BLEND_THRESHOLD = 0.5f;
    public static final float DEFAULT_BLEND_DECAY = 0.02f;
    public static final float DEFAULT_LEVEL_RATE = 1.f;
    public static final boolean DEFAULT_BLEND_OUTER = true;
    public static final int MAX_SAMPLE_RADIUS = 20;
    /**
     * Used as the maxPass default in the short removeSpots overloads.
     */
    public static final int MAX_PASS = 6;

    /**
     * Unlike the NativeBitmap overload, this one never computes an InterPoint. When faceData or
     * interPoint is null, 0 is sent in its place.
     */
    public static boolean autoRemoveSpots(Bitmap inputBmp, FaceData faceData, InterPoint interPoint) {
        boolean success = false;

        if (null == inputBmp) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (inputBmp != null) {
                int faceDataId = 0;
                int interPointId = 0;

                if (faceData != null) {
                    faceDataId = faceData.nativeInstance();
                }

                if (interPoint != null) {
                    interPointId = interPoint.nativeInstance();
                }

                success = nativeAutoRemoveSpots_bitmap(inputBmp, faceDataId, interPointId);
            }

            long endTotal = System.currentTimeMillis();
            int width = inputBmp.getWidth();
            int height = inputBmp.getHeight();

            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * When at least one face is present but interPoint is null, points are first computed from bmp
     * and faceData, so native code gets a real interpoint id. With null faceData or zero faces,
     * both handles may stay 0.
     */
    public static boolean autoRemoveSpots(NativeBitmap bmp, FaceData faceData, InterPoint interPoint) {
        boolean success = false;

        if (null == bmp) {
            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (bmp != null) {
                if (faceData != null && faceData.getFaceCount() > 0 && interPoint == null) {
                    // The new InterPoint exists only for this call. The caller's reference is not
                    // changed, because the parameter is reassigned locally.
                    interPoint = new InterPoint();
                    interPoint.run(bmp, faceData);
                }

                int bitmapId = bmp.nativeInstance();
                int faceDataId = 0;
                int interPointId = 0;

                if (faceData != null) {
                    faceDataId = faceData.nativeInstance();
                }

                if (interPoint != null) {
                    interPointId = interPoint.nativeInstance();
                }

                success = nativeAutoRemoveSpots(bitmapId, faceDataId, interPointId);
            }

            long endTotal = System.currentTimeMillis();
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }
    
    /**
     * Uses a spotsThreshold of 1.0f.
     */
    public static boolean autoRemoveSpots2(Bitmap inputBmp, FaceData faceData, InterPoint interPoint) {
    	return autoRemoveSpots2(inputBmp, faceData, interPoint, 1.0f);
    }
    
    /**
     * The threshold native runs only when faceData is non-null with at least one face and
     * interPoint is non-null. Otherwise this delegates to autoRemoveSpots(Bitmap, ...), which
     * ignores spotsThreshold and writes its own timing line, so the fallback logs twice.
     */
    public static boolean autoRemoveSpots2(Bitmap inputBmp, FaceData faceData, InterPoint interPoint, float spotsThreshold) {
    	boolean success = false;
    	
    	if (null == inputBmp) {
    		NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
    	} else {
    		long startTotal = System.currentTimeMillis();
    		
    		if (inputBmp != null) {
    			if (faceData != null && faceData.getFaceCount() > 0 && interPoint != null) {
    				success = nativeAutoRemoveSpots2_bitmap(inputBmp, faceData.nativeInstance(), interPoint.nativeInstance(), spotsThreshold);
    			} else {
    				success = autoRemoveSpots(inputBmp, faceData, interPoint);
    			}
    		}
    		
    		long endTotal = System.currentTimeMillis();
    		int width = inputBmp.getWidth();
    		int height = inputBmp.getHeight();
    		
    		NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + width + "*" + height + ") use"
    				+ (endTotal - startTotal) + " ms");
    	}
    	
    	return success;
    }
    
    /**
     * Uses a spotsThreshold of 1.0f.
     */
    public static boolean autoRemoveSpots2(NativeBitmap nativeBitmap, FaceData faceData, InterPoint interPoint) {
        return autoRemoveSpots2(nativeBitmap, faceData, interPoint, 1.0f);
    }

    /**
     * Unlike the Bitmap overload, a null interPoint does not force the fallback when faces exist;
     * points are computed from nativeBitmap and faceData instead. The fallback runs only when
     * faceData is null or has no faces, and then autoRemoveSpots(NativeBitmap, ...) is called
     * without the threshold.
     */
    public static boolean autoRemoveSpots2(NativeBitmap nativeBitmap, FaceData faceData, InterPoint interPoint, float spotsThreshold) {
    	boolean success = false;
    	
    	if (null == nativeBitmap) {
    		NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots2 bitmap is null.");
    	} else {
    		long startTotal = System.currentTimeMillis();
    		
    		if (nativeBitmap != null && faceData != null && faceData.getFaceCount() > 0) {
    		    if (interPoint == null) {
                    interPoint = new InterPoint();
                    interPoint.run(nativeBitmap, faceData);
                }
    			success = nativeAutoRemoveSpots2(nativeBitmap.nativeInstance(), faceData.nativeInstance(), interPoint.nativeInstance(), spotsThreshold);
    		} else {
    			success = autoRemoveSpots(nativeBitmap, faceData, interPoint);
    		}

    		long endTotal = System.currentTimeMillis();
    		int width = nativeBitmap.getWidth();
    		int height = nativeBitmap.getHeight();
    		
    		NDebug.i(NDebug.TAG, "effectcore autoRemoveSpots(" + width + "*" + height + ") use"
    				+ (endTotal - startTotal) + " ms");
    	}
    	
    	return success;
    }

    /**
     * Fills sampleRadius with DEFAULT_SAMPLE_RADIUS (20) and maxPass with MAX_PASS (6).
     */
    public static boolean removeSpots(Bitmap inputBmp, Bitmap lightBmp, int startX, int startY) {
        return removeSpots(inputBmp, lightBmp, startX, startY, DEFAULT_SAMPLE_RADIUS, MAX_PASS);
    }

    /**
     * A null lightBmp returns false without a native call, but the timing line is still logged.
     * startX, startY, sampleRadius and maxPass go to native code without range checks.
     */
    public static boolean removeSpots(Bitmap inputBmp, Bitmap lightBmp, int startX, int startY, int sampleRadius, int maxPass) {
        boolean success = false;

        if (null == inputBmp) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (inputBmp != null && lightBmp != null) {
                success = nativeRemoveSpots_bitmap(inputBmp, lightBmp, startX, startY, sampleRadius, maxPass);
            }

            long endTotal = System.currentTimeMillis();
            int width = inputBmp.getWidth();
            int height = inputBmp.getHeight();

            NDebug.i(NDebug.TAG, "effectcore removeSpots(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * Same defaults as the Bitmap short overload: sampleRadius 20 and maxPass 6.
     */
    public static boolean removeSpots(NativeBitmap bmp, Bitmap lightBmp, int startX, int startY) {
        return removeSpots(bmp, lightBmp, startX, startY, DEFAULT_SAMPLE_RADIUS, MAX_PASS);
    }

    /**
     * This is the NativeBitmap counterpart. The image is sent as its instance id, while lightBmp
     * stays an Android Bitmap and must be non-null for the native call to happen.
     */
    public static boolean removeSpots(NativeBitmap bmp, Bitmap lightBmp, int startX, int startY, int sampleRadius, int maxPass) {
        boolean success = false;

        if (null == bmp) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (bmp != null && lightBmp != null) {
                int bitmapId = bmp.nativeInstance();
                success = nativeRemoveSpots(bitmapId, lightBmp, startX, startY, sampleRadius, maxPass);
            }

            long endTotal = System.currentTimeMillis();
            int width = bmp.getWidth();
            int height = bmp.getHeight();

            NDebug.i(NDebug.TAG, "effectcore removeSpots(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * Forwards every DEFAULT_ tuning constant, in the order the full overload declares its
     * parameters.
     */
    public static boolean removeSpots2(Bitmap input, Bitmap mask) {
        return removeSpots2(input,
                            mask,
                            DEFAULT_LARGE_PATCH,
                            DEFAULT_PATCH_SIZE,
                            DEFAULT_SAMPLE_RADIUS,
                            DEFAULT_LOOKUP_SIZE,
                            DEFAULT_LOOKUP_FACTOR,
                            DEFAULT_LOOKUP_INCREMENT,
                            DEFAULT_BLEND_SIZE,
                            DEFAULT_BLEND_THRESHOLD,
                            DEFAULT_BLEND_DECAY,
                            DEFAULT_BLEND_SCALES,
                            DEFAULT_BLEND_OUTER);
    }

    /**
     * Both input and mask must be non-null for the native call. A null mask yields false plus a
     * timing log, and the eleven tuning values are passed through unchecked.
     */
    public static boolean removeSpots2(Bitmap input,
                                       Bitmap mask,
                                       boolean largePatch,
                                       int patchSize,
                                       int sampleRadius,
                                       int lookupSize,
                                       float lookupFactor,
                                       int lookupIncrement,
                                       int blendSize,
                                       float blendThreshold,
                                       float blendDecay,
                                       int blendScales,
                                       boolean blendOuter) {
        boolean success = false;

        if (null == input) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (input != null && mask != null) {
                success = nativeRemoveSpots2_bitmap(input,
                                                    mask,
                                                    largePatch,
                                                    patchSize,
                                                    sampleRadius,
                                                    lookupSize,
                                                    lookupFactor,
                                                    lookupIncrement,
                                                    blendSize,
                                                    blendThreshold,
                                                    blendDecay,
                                                    blendScales,
                                                    blendOuter);
            }

            long endTotal = System.currentTimeMillis();
            int width = input.getWidth();
            int height = input.getHeight();

            NDebug.i(NDebug.TAG, "effectcore removeSpots2(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * Uses the same full set of defaults as the Bitmap two-argument overload.
     */
    public static boolean removeSpots2(NativeBitmap nativeBitmap,
                                       Bitmap mask) {
        return removeSpots2(nativeBitmap,
                            mask,
                            DEFAULT_LARGE_PATCH,
                            DEFAULT_PATCH_SIZE,
                            DEFAULT_SAMPLE_RADIUS,
                            DEFAULT_LOOKUP_SIZE,
                            DEFAULT_LOOKUP_FACTOR,
                            DEFAULT_LOOKUP_INCREMENT,
                            DEFAULT_BLEND_SIZE,
                            DEFAULT_BLEND_THRESHOLD,
                            DEFAULT_BLEND_DECAY,
                            DEFAULT_BLEND_SCALES,
                            DEFAULT_BLEND_OUTER);
    }

    /**
     * Identical in behaviour to the Bitmap form, except that the image goes to native code as
     * nativeBitmap.nativeInstance().
     */
    public static boolean removeSpots2(NativeBitmap nativeBitmap,
                                       Bitmap mask,
                                       boolean largePatch,
                                       int patchSize,
                                       int sampleRadius,
                                       int lookupSize,
                                       float lookupFactor,
                                       int lookupIncrement,
                                       int blendSize,
                                       float blendThreshold,
                                       float blendDecay,
                                       int blendScales,
                                       boolean blendOuter) {
        boolean success = false;

        if (null == nativeBitmap) {
            NDebug.i(NDebug.TAG, "effectcore removeSpots2 bitmap is null.");
        } else {
            long startTotal = System.currentTimeMillis();

            if (nativeBitmap != null && mask != null) {
                success = nativeRemoveSpots2(nativeBitmap.nativeInstance(),
                                             mask,
                                             largePatch,
                                             patchSize,
                                             sampleRadius,
                                             lookupSize,
                                             lookupFactor,
                                             lookupIncrement,
                                             blendSize,
                                             blendThreshold,
                                             blendDecay,
                                             blendScales,
                                             blendOuter);
            }

            long endTotal = System.currentTimeMillis();
            int width = nativeBitmap.getWidth();
            int height = nativeBitmap.getHeight();

            NDebug.i(NDebug.TAG, "effectcore removeSpots2(" + width + "*" + height + ") use"
                    + (endTotal - startTotal) + " ms");
        }

        return success;
    }

    /**
     * The int parameters of these natives carry native instance ids; the _bitmap variants take the
     * Android Bitmap itself.
     */
    private static native boolean nativeRemoveSpots(int input, Bitmap mask, int startX, int startY, int sampleRadius, int maxPass);
    private static native boolean nativeRemoveSpots_bitmap(Bitmap input, Bitmap mask, int startX, int startY, int sampleRadius, int maxPass);
    private static native boolean nativeAutoRemoveSpots(int bmp, int faceData, int interPoint);
    private static native boolean nativeAutoRemoveSpots2(int bmp, int faceData, int interPoint, float spotsThreshold);
    private static native boolean nativeAutoRemoveSpots_bitmap(Bitmap input, int faceData, int interPoint);
    private static native boolean nativeAutoRemoveSpots2_bitmap(Bitmap input, int faceData, int interPoint, float spotsThreshold);
    private static native boolean nativeRemoveSpots2(int input, Bitmap mask, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);
    private static native boolean nativeRemoveSpots2_bitmap(Bitmap input, Bitmap mask, boolean largePatch, int patchSize, int sampleRadius, int lookupSize, float lookupFactor, int lookupIncrement, int blendSize, float blendThreshold, float blendDecay, int blendScales, boolean blendOuter);

    // RemoveSpots3
    static native long nativeCreateAutoRemoveSpots3Tool();

    /**
     * Package-private so the AutoRemoveSpots3 wrapper can call it. The instance argument is the
     * long returned by nativeCreateAutoRemoveSpots3Tool.
     */
    static native boolean nativeAutoRemoveSpots3(long instance, int inputBmp, int faceData, int interPoint, float spotsThreshold);

    static native boolean nativeAutoRemoveSpots3_bitmap(long instance, Bitmap input, int faceData, int interPoint, float spotsThreshold);

    /**
     * Called from AutoRemoveSpots3.removeSpots3ToolRelease with that object's handle.
     */
    static native void nativeAutoRemoveSpots3ToolRelease(long instance);

    /**
     * Called from AutoRemoveSpots3.finalize with that object's handle.
     */
    static native void nativeAutoRemoveSpots3ToolFinalizer(long instance);
}
