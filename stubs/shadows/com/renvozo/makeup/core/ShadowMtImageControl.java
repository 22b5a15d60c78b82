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
 * loading a picture, its full and shown sizes, the shown picture, the 83 landmarks of each face, the
 * face box located by hand, and saving. There is no face or landmark model here: a picture holds
 * only the landmarks set on it. The original and beauty pictures are the loaded picture; the result
 * picture is the loaded one with the makeup the render stand-in painted on it (paintMakeup), or the
 * loaded one while none is painted.
 */
@Implements(MtImageControl.class)
public class ShadowMtImageControl {

    /** What the engine holds for one MtImageControl. */
    static final class Picture {
        int maxShowSize = MtImageControl.DEFAULT_MAX_SHOWSIZE;
        Bitmap real;
        Bitmap show;
        Bitmap result;
        Bitmap resultShow;
        /** The face box located by hand (left, top, right, bottom as fractions of the picture), or null. */
        float[] faceBox;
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
            picture.result = null;
            picture.resultShow = null;
            picture.faceBox = null;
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
            if (picture.result != null) {
                picture.resultShow = fit(picture.result, size);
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
            picture.result = null;
            picture.resultShow = null;
            picture.faceBox = null;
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

    /** A copy of the shown picture: the result (TYPE_IMAGE_RESULT) with its makeup, the others without. */
    @Implementation
    protected static Bitmap nGetShowImage(int instance, int effect, float[] fs) {
        Picture picture = picture(instance);
        if (picture == null) {
            return null;
        }
        synchronized (picture) {
            Bitmap shown = effect == MtImageControl.TYPE_IMAGE_RESULT && picture.resultShow != null
                    ? picture.resultShow : picture.show;
            return shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /**
     * Paints the makeup on the result picture: the loaded picture blended towards rgba's colour by
     * rgba's A / 255 times strength, inside the face box located by hand (the whole picture while
     * there is none). A null colour (an effect without coloured parts) leaves the loaded picture.
     */
    static boolean paintMakeup(int instance, int[] rgba, float strength) {
        Picture picture = picture(instance);
        if (picture == null) {
            return false;
        }
        synchronized (picture) {
            if (picture.real == null) {
                return false;
            }
            Bitmap result = picture.real.copy(Bitmap.Config.ARGB_8888, true);
            if (rgba != null) {
                int w = result.getWidth();
                int h = result.getHeight();
                float[] box = picture.faceBox == null ? new float[] {0, 0, 1, 1} : picture.faceBox;
                int left = clamp(Math.round(box[0] * w), 0, w);
                int top = clamp(Math.round(box[1] * h), 0, h);
                int right = clamp(Math.round(box[2] * w), left, w);
                int bottom = clamp(Math.round(box[3] * h), top, h);
                float a = rgba[3] / 255f * strength;
                int[] pixels = new int[w * h];
                result.getPixels(pixels, 0, w, 0, 0, w, h);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * w + x];
                        pixels[y * w + x] = (c & 0xff000000)
                                | (Math.round(((c >> 16) & 0xff) * (1 - a) + rgba[0] * a) << 16)
                                | (Math.round(((c >> 8) & 0xff) * (1 - a) + rgba[1] * a) << 8)
                                | Math.round((c & 0xff) * (1 - a) + rgba[2] * a);
                    }
                }
                result.setPixels(pixels, 0, w, 0, 0, w, h);
            }
            picture.result = result;
            picture.resultShow = fit(result, picture.maxShowSize);
        }
        return true;
    }

    /**
     * Keeps the face box that MtImageControl built from the eyes and mouth located by hand (pixels of
     * the picture) for the makeup to be painted in. There is no landmark model: no points come back.
     */
    @Implementation
    protected static float[] nDetectWithFaceRect(int instance, float[] arg, int modelindex) {
        Picture picture = picture(instance);
        if (picture == null || arg == null || arg.length < 4) {
            return null;
        }
        synchronized (picture) {
            if (picture.real != null) {
                float w = picture.real.getWidth();
                float h = picture.real.getHeight();
                picture.faceBox = new float[] {arg[0] / w, arg[1] / h, arg[2] / w, arg[3] / h};
            }
        }
        return null;
    }

    /**
     * Writes the result picture (with its makeup) as a JPEG: the full picture (showOrReal 1) or the
     * shown one (0), scaled by scale, at quality levelLEqual100.
     */
    @Implementation
    protected static boolean nSaveCurrentImage(int instance, String tofile, float scale, int levelLEqual100,
            int showOrReal, float[] fIntensity) {
        Picture picture = picture(instance);
        if (picture == null || tofile == null) {
            return false;
        }
        Bitmap source;
        synchronized (picture) {
            source = showOrReal == 1 ? (picture.result != null ? picture.result : picture.real)
                    : (picture.resultShow != null ? picture.resultShow : picture.show);
        }
        if (source == null || scale <= 0) {
            return false;
        }
        if (scale != 1f) {
            source = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(tofile)) {
            return source.compress(Bitmap.CompressFormat.JPEG, clamp(levelLEqual100, 0, 100), out);
        } catch (java.io.IOException e) {
            return false;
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
