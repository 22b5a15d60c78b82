package com.renvozo.makeup.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the MtImageControl natives that the makeup screens call (libmtmakeup can't be had):
 * loading a picture, its full and shown sizes, the shown picture, and the 83 landmarks of each face.
 * There is no face or landmark model and no makeup effect here: a picture holds only the landmarks
 * set on it, and the original, beauty and result pictures are all the loaded picture.
 */
@Implements(MtImageControl.class)
public class ShadowMtImageControl {

    /** What the engine holds for one MtImageControl. */
    static final class Picture {
        int maxShowSize = MtImageControl.DEFAULT_MAX_SHOWSIZE;
        Bitmap real;
        Bitmap show;
        final Map<Integer, float[]> landmarks83 = new HashMap<>();
    }

    private static final Map<Integer, Picture> PICTURES = new HashMap<>();
    private static int lastHandle;

    private static Picture picture(int instance) {
        synchronized (PICTURES) {
            return PICTURES.get(instance);
        }
    }

    /** Whether the control with this handle holds a loaded picture. */
    static boolean hasPicture(int instance) {
        Picture picture = picture(instance);
        return picture != null && picture.real != null;
    }

    /** Scales the bitmap down so that its longer side is at most maxSide (when maxSide is positive). */
    private static Bitmap fit(Bitmap bitmap, int maxSide) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide <= 0 || longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static boolean setPicture(int instance, Bitmap real) {
        Picture picture = picture(instance);
        if (picture == null || real == null) {
            return false;
        }
        synchronized (picture) {
            picture.real = real;
            picture.show = fit(real, picture.maxShowSize);
            picture.landmarks83.clear();
        }
        return true;
    }

    @Implementation
    protected static int nCreate() {
        synchronized (PICTURES) {
            PICTURES.put(++lastHandle, new Picture());
            return lastHandle;
        }
    }

    /** Init succeeds when the assets can be read and the temp folder is there. */
    @Implementation
    protected static boolean nInit(int instance, Context context, AssetManager assetAssets, String rootPath) {
        return picture(instance) != null && assetAssets != null && rootPath != null && new File(rootPath).isDirectory();
    }

    @Implementation
    protected static boolean nSetMaxShowSize(int instance, int size) {
        Picture picture = picture(instance);
        if (picture == null || size <= 0) {
            return false;
        }
        synchronized (picture) {
            picture.maxShowSize = size;
            if (picture.real != null) {
                picture.show = fit(picture.real, size);
            }
        }
        return true;
    }

    @Implementation
    protected static boolean nRelease(int instance) {
        Picture picture = picture(instance);
        if (picture == null) {
            return false;
        }
        synchronized (picture) {
            picture.real = null;
            picture.show = null;
            picture.landmarks83.clear();
        }
        return true;
    }

    /**
     * The callers (AlbumActivity, the demo) pass the picture size limit as the last argument, which
     * MtImageControl names orientation.
     */
    @Implementation
    protected static boolean nLoadPictureFile(int instance, String picPath, int maxRealSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        return bitmap != null && setPicture(instance, fit(bitmap, maxRealSize));
    }

    /**
     * Decodes the JPEG, turns it upright by its EXIF orientation (MtImageControl.kExif_*), mirrors a
     * front-camera picture, cuts it to cutRect (fractions of the upright picture; null keeps all) and
     * scales it to newDim.
     */
    @Implementation
    protected static boolean nLoadJPEGDataWithCut(int instance, byte[] data, float[] cutRect, int newDim,
            int orientation, boolean isflip, String cachePath) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case MtImageControl.kExif_H: matrix.postScale(-1, 1); break;
            case MtImageControl.kExif_180: matrix.postRotate(180); break;
            case MtImageControl.kExif_V: matrix.postScale(1, -1); break;
            case MtImageControl.kExif_90H: matrix.postRotate(90); matrix.postScale(-1, 1); break;
            case MtImageControl.kExif_90: matrix.postRotate(90); break;
            case MtImageControl.kExif_90V: matrix.postRotate(270); matrix.postScale(-1, 1); break;
            case MtImageControl.kExif_270: matrix.postRotate(270); break;
            default: break;
        }
        if (isflip) {
            matrix.postScale(-1, 1);
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (cutRect != null && cutRect.length >= 4) {
            int left = clamp(Math.round(cutRect[0] * bitmap.getWidth()), 0, bitmap.getWidth() - 1);
            int top = clamp(Math.round(cutRect[1] * bitmap.getHeight()), 0, bitmap.getHeight() - 1);
            int right = clamp(Math.round(cutRect[2] * bitmap.getWidth()), left + 1, bitmap.getWidth());
            int bottom = clamp(Math.round(cutRect[3] * bitmap.getHeight()), top + 1, bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        }
        return setPicture(instance, fit(bitmap, newDim));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Implementation
    protected static int nGetRealWidth(int instance) {
        Picture picture = picture(instance);
        return picture == null || picture.real == null ? 0 : picture.real.getWidth();
    }

    @Implementation
    protected static int nGetRealHeight(int instance) {
        Picture picture = picture(instance);
        return picture == null || picture.real == null ? 0 : picture.real.getHeight();
    }

    @Implementation
    protected static int nGetShowWidth(int instance) {
        Picture picture = picture(instance);
        return picture == null || picture.show == null ? 0 : picture.show.getWidth();
    }

    @Implementation
    protected static int nGetShowHeight(int instance) {
        Picture picture = picture(instance);
        return picture == null || picture.show == null ? 0 : picture.show.getHeight();
    }

    /** A copy of the shown picture; no effect is drawn, so every effect type gives the same picture. */
    @Implementation
    protected static Bitmap nGetShowImage(int instance, int effect, float[] fs) {
        Picture picture = picture(instance);
        if (picture == null) {
            return null;
        }
        synchronized (picture) {
            return picture.show == null ? null : picture.show.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /** The 83 points (x,y pairs, fractions of the picture) last set for that face, or null. */
    @Implementation
    protected static float[] nGetLandMarks83(int instance, int index) {
        Picture picture = picture(instance);
        if (picture == null) {
            return null;
        }
        synchronized (picture) {
            float[] points = picture.landmarks83.get(index);
            return points == null ? null : points.clone();
        }
    }

    @Implementation
    protected static boolean nSetLandMarks83(int instance, float[] points, int face_index) {
        Picture picture = picture(instance);
        if (picture == null || picture.real == null || points == null || points.length < FaceData.FACEPP_LANDMARK83.length * 2) {
            return false;
        }
        synchronized (picture) {
            picture.landmarks83.put(face_index, points.clone());
        }
        return true;
    }

    /** The face whose landmarks span the widest, or -1 when the picture has none. */
    @Implementation
    protected static int nGetMaxFaceIndex(int instance) {
        Picture picture = picture(instance);
        if (picture == null) {
            return -1;
        }
        int maxIndex = -1;
        float maxSpan = -1f;
        synchronized (picture) {
            for (Map.Entry<Integer, float[]> face : picture.landmarks83.entrySet()) {
                float[] points = face.getValue();
                float minX = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE;
                for (int i = 0; i < points.length; i += 2) {
                    minX = Math.min(minX, points[i]);
                    maxX = Math.max(maxX, points[i]);
                }
                if (maxX - minX > maxSpan) {
                    maxSpan = maxX - minX;
                    maxIndex = face.getKey();
                }
            }
        }
        return maxIndex;
    }
}
