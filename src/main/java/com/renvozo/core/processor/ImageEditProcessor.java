/*
 * Edits a NativeBitmap in place through native calls: cropping, rotating by an orientation flag
 * and angle, rotating with a region cut, and vertical stretching. Each method returns false and
 * logs an error when the bitmap is null. Otherwise it normalizes its inputs on the Java side,
 * calls native code with the bitmap's handle, and logs the elapsed time. Crop rectangles arrive
 * either in pixels or as fractions of the image size, and the fractional ones are turned into
 * clamped pixel bounds before the native call. The two matrix-based rotations map a 3x3 matrix to
 * a flag from 0 to 8 with the same comparison chain.
 */
package com.renvozo.core.processor;

import android.graphics.Rect;
import android.graphics.RectF;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

public class ImageEditProcessor {
    /**
     * nativeCut takes integer pixel bounds. nativeCutWithExif takes the rectangle's float values
     * as given, plus a code.
     */
    private static native boolean nativeCut(int aBitmapInstance, int aLeft, int aTop, int aRight, int aBottom);
    private static native boolean nativeCutWithExif(int aBitmapInstance, float aLeft, float aTop, float aRight, float aBottom, int aReCom);

    private static native boolean nativeRotate(int aBitmapInstance, int aFlag, float aAngle);
    private static native boolean nativeRotateRegion(int aBitmapInstance, int aFlag, float aAngle);
    private static native boolean nativeVerticleStretch(int aBitmapInstance, float aLeft, float aTop, float aRight);

    /**
     * 裁切 nativeBitmap, 使用此函数必须手动释放
     *
     * @param aInputBitmap
     * @param aRect
     * @return
     */
    public static boolean cut(final NativeBitmap aInputBitmap, Rect aRect) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
            ret = false;
        } else if (aRect == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, rect is null");
            ret = false;
        } else {
            // Each edge is clamped into [0, width] or [0, height], writing back into the caller's
            // Rect, so the caller sees the clamped values afterwards. Example: width 100, left -5
            // becomes 0 and right 150 becomes 100. Left is not required to be below right here.
            aRect.left = Math.max(0, Math.min(aInputBitmap.getWidth(), aRect.left));
            aRect.right = Math.max(0, Math.min(aInputBitmap.getWidth(), aRect.right));
            aRect.top = Math.max(0, Math.min(aInputBitmap.getHeight(), aRect.top));
            aRect.bottom = Math.max(0, Math.min(aInputBitmap.getHeight(), aRect.bottom));
            ret = nativeCut(aInputBitmap.nativeInstance(), aRect.left, aRect.top, aRect.right, aRect.bottom);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    public static boolean cut(final NativeBitmap aInputBitmap, RectF aRectF) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
        } else {
            // RectF edges are fractions of the image size, rounded by adding 0.5 and truncating.
            // Example: width 200, left 0.1 gives 20.5, which becomes 20. aRectF is read without a
            // null check, so callers must pass one.
            int aLeft = (int)(aRectF.left * aInputBitmap.getWidth() + 0.5f);
            int aTop = (int)(aRectF.top * aInputBitmap.getHeight() + 0.5f);
            int aRight = (int)(aRectF.right * aInputBitmap.getWidth() + 0.5f);
            int aBottom = (int)(aRectF.bottom * aInputBitmap.getHeight() + 0.5f);
            // The clamp catches fractions outside 0 to 1. Example: right 1.2 on width 200 gives
            // 240 and is clamped to 200. Left -0.1 gives (int)(-19.5) = -19 and is clamped to 0.
            // The caller's RectF is not modified.
            aLeft = Math.max(0, Math.min(aInputBitmap.getWidth(), aLeft));
            aRight = Math.max(0, Math.min(aInputBitmap.getWidth(), aRight));
            aTop = Math.max(0, Math.min(aInputBitmap.getHeight(), aTop));
            aBottom = Math.max(0, Math.min(aInputBitmap.getHeight(), aBottom));
            ret = nativeCut(aInputBitmap.nativeInstance(), aLeft, aTop, aRight, aBottom);

            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    public static boolean cutWithExif(final NativeBitmap aInputBitmap, RectF aRectF, int aReCom) {
        long timeStart = System.currentTimeMillis();
        boolean ret = false;
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor cut, bitmap is null");
        } else {
            // This folds aReCom into 0 to 8. Unary minus binds before %, so -3 becomes 3 and -10
            // becomes 10 % 9 = 1. A value of 9 or more is reduced by % 9, so 12 becomes 3 and 9
            // becomes 0.
            if(aReCom <= 0) {
                aReCom = -aReCom%9;
            }
            if(aReCom >= 9) {
                aReCom = aReCom%9;
            }
            // Unlike cut(RectF), the fractional edges go to native code unconverted and unclamped.
            ret = nativeCutWithExif(aInputBitmap.nativeInstance(), aRectF.left, aRectF.top, aRectF.right, aRectF.bottom, aReCom);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutWithExif(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * @param aInputBitmap nativeBitmap, 使用此函数必须手动释放
     * @param aRate        旋转标识, 限定在0-8
     **/
    public static boolean rotate(final NativeBitmap aInputBitmap, int aRate) {
        boolean ret = false;
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
        } else {
            long timeStart = System.currentTimeMillis();
            if (aInputBitmap != null) {
                // The flag is clamped to 0 to 8, so 10 becomes 8 and -1 becomes 0. The native
                // angle is fixed at 0, so only the flag decides the result.
                aRate = Math.max(0, Math.min(8, aRate));
                ret = nativeRotate(aInputBitmap.nativeInstance(), aRate,0);
            }
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * @param aInputBitmap nativeBitmap, 使用此函数必须手动释放
     * @param aMatrix      矩阵,用于指示水平方向
     * @param aRadio       旋转角度
     * **/
    public static boolean rotate(final NativeBitmap aInputBitmap, float[] aMatrix, float aRadio) {
        boolean ret = false;
        long timeStart = System.currentTimeMillis();
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotate,bitmap is null");
        } else {
            // A null matrix, or one that matches no branch below, leaves flag 0.
            int aFlag = 0;
            if (aMatrix != null) {
                // Indices 0 and 4 are the diagonal of a row-major 3x3 matrix, and 1 and 3 its
                // off-diagonal pair. The tests use exact float equality and the first match wins.
                // Example: the identity matrix gives 1, [0]=-1 with [4]=1 gives 2, and a value
                // such as 0.999 matches nothing.
                if (aMatrix[0] == 1 && aMatrix[4] == 1) {
                    aFlag = 1;
                } else if (aMatrix[0] == -1 && aMatrix[4] == 1) {
                    aFlag = 2;
                } else if (aMatrix[0] == -1 && aMatrix[4] == -1) {
                    aFlag = 3;
                } else if (aMatrix[0] == 1 && aMatrix[4] == -1) {
                    aFlag = 4;
                } else if (aMatrix[1] == 1 && aMatrix[3] == 1) {
                    aFlag = 7;
                } else if (aMatrix[1] == -1 && aMatrix[3] == 1) {
                    aFlag = 6;
                } else if (aMatrix[1] == -1 && aMatrix[3] == -1) {
                    aFlag = 5;
                } else if (aMatrix[1] == 1 && aMatrix[3] == -1) {
                    aFlag = 8;
                }
            }
            // aRadio is forwarded as the native angle alongside the flag.
            ret = nativeRotate(aInputBitmap.nativeInstance(), aFlag, aRadio);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * @param aInputBitmap nativeBitmap, 使用此函数必须手动释放
     * @param aMatrix      矩阵,用于指示水平方向
     * @param aRadio       旋转角度
     * */
    public static boolean rotateCenterCut(final NativeBitmap aInputBitmap, float[] aMatrix, float aRadio) {
        boolean ret = false;
        long timeStart = System.currentTimeMillis();
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor rotateCenterCut,bitmap is null");
        } else {
            // Same matrix-to-flag mapping as rotate(NativeBitmap, float[], float). Any change to
            // the mapping has to be made in both places.
            int aFlag = 0;
            if (aMatrix != null) {
                if (aMatrix[0] == 1 && aMatrix[4] == 1) {
                    aFlag = 1;
                } else if (aMatrix[0] == -1 && aMatrix[4] == 1) {
                    aFlag = 2;
                } else if (aMatrix[0] == -1 && aMatrix[4] == -1) {
                    aFlag = 3;
                } else if (aMatrix[0] == 1 && aMatrix[4] == -1) {
                    aFlag = 4;
                } else if (aMatrix[1] == 1 && aMatrix[3] == 1) {
                    aFlag = 7;
                } else if (aMatrix[1] == -1 && aMatrix[3] == 1) {
                    aFlag = 6;
                } else if (aMatrix[1] == -1 && aMatrix[3] == -1) {
                    aFlag = 5;
                } else if (aMatrix[1] == 1 && aMatrix[3] == -1) {
                    aFlag = 8;
                }
            }
            // Only the native routine differs from rotate: nativeRotateRegion receives the same
            // flag and angle.
            ret = nativeRotateRegion(aInputBitmap.nativeInstance(), aFlag, aRadio);
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore cutProcessor(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }

    /**
     * nativeBitmap, 使用此函数必须手动释放
     *
     * @param aInputBitmap
     * @param aLeft
     * @param aTop
     * @param aRadio
     * @return
     */
    public static boolean stretchVerticle(final NativeBitmap aInputBitmap, float aLeft, float aTop, float aRadio) {
        boolean ret = false;
        if (aInputBitmap == null) {
            NDebug.e(NDebug.TAG, "ERROR:ImageEditProcessor stretchVerticle,bitmap is null");
            ret = false;
        } else {
            long timeStart = System.currentTimeMillis();
            if (aInputBitmap != null) {
                // aRadio fills the third native parameter, which the native declaration calls
                // aRight.
                ret = nativeVerticleStretch(aInputBitmap.nativeInstance(), aLeft, aTop, aRadio);
            }
            long timeEnd = System.currentTimeMillis();
            NDebug.i(NDebug.TAG, "effectcore stretchVerticle(" + aInputBitmap.getWidth() + "*" + aInputBitmap.getHeight() + ") use" + (timeEnd - timeStart) + " ms");
        }
        return ret;
    }
}
