/*
 * Decodes images from paths, streams, byte arrays and stream providers into ARGB_8888 bitmaps,
 * optionally subsampled to keep the pixel count near a budget, and scales, rotates, crops, mirrors
 * or saves bitmaps. A sampled decode takes two passes. A bounds-only decode fills outWidth and
 * outHeight, computeSampleSize and calculateSampleSize turn these and the limits into
 * inSampleSize, and a second decode reads the pixels; the source must therefore be read twice, by
 * reset or by reopening. Decodes through decodeFileSampled also apply the EXIF orientation.
 * Transforms take a flag that recycles the input, and a width or height of -1 means no limit.
 */
package com.renvozo.library.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.file.StreamUtils;
import com.renvozo.library.util.stream.StreamProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Bitmap{@link android.graphics.BitmapFactory}相关方法
 *
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * 计算将原尺寸缩放到目标尺寸所需的比例
     *
     * @param toWidth    目标宽度
     * @param toHeight   目标高度
     * @param testWidth  原宽度
     * @param testHeight 原高度
     * @param inSideLine true取两个方向比例中较大者，false取较小者
     * @return 缩放比例
     */
    public static float computeScale(float toWidth, float toHeight,
                                     float testWidth, float testHeight, boolean inSideLine) {
        // Aspect ratios are compared by cross-multiplying. For source 400x200 and target 100x100,
        // 40000 > 20000 marks the source as relatively wider. inSideLine true then gives 100/200 =
        // 0.5 (200x100, covering the target), and false gives 100/400 = 0.25 (100x50, fitting
        // inside).
        float initialScale = 1f;
        if (inSideLine) {
            initialScale = ((testWidth * toHeight) > (toWidth * testHeight)) ? (toHeight / testHeight) : (toWidth / testWidth);
        } else {
            initialScale = ((testWidth * toHeight) > (toWidth * testHeight)) ? (toWidth / testWidth) : (toHeight / testHeight);
        }
        return initialScale;
    }


    /**
     * 根据宽度和面积来获得采样绽放比
     *
     * @param options      options
     * @param minSideWidth 最小宽度
     * @param maxArea      最大面积
     * @return 采样压缩比例
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int minSideWidth, int maxArea) {
        int tmpSampleSize = computeSampleSize(options, minSideWidth, maxArea);
        int sampleSize = 1;
        // Small factors are rounded up to a power of two: 3 gives 4, 5 gives 8. A factor of 1 or
        // less leaves 1.
        if (tmpSampleSize <= 8) {
            while (sampleSize < tmpSampleSize) {
                sampleSize = sampleSize << 1;
            }
        } else {
            // Larger factors are rounded up to a multiple of 8: 9 gives 16, 17 gives 24.
            sampleSize = ((tmpSampleSize + 7) / 8) * 8;
        }
        return sampleSize;
    }

    /**
     * Decodes the given file path to a Bitmap.   <br/>
     * 解码指定路径的图片
     *
     * @param filePath 图片文件的路径
     */
    public static Bitmap decodeFile(String filePath) {
        // Passing -1 for both limits selects the unsampled decodeStream path.
        return decodeExisting(filePath, -1, -1);
    }

    /**
     * 文件存在时读取并解码，宽高均不为-1时按总像素采样
     *
     * @param path   图片路径
     * @param width  限制宽度
     * @param height 限制高度
     */
    public static Bitmap decodeExisting(String path, int width, int height) {
        Bitmap result = null;
        // A missing file or an IOException while opening or decoding yields null.
        if (FileUtils.isFileExist(path)) {
            InputStream in = null;
            try {
                in = StreamUtils.getStream(path);
                // Both limits are needed for sampling, and only their product is used, as a pixel
                // budget rather than exact dimensions. decodeSampledStream rewinds with reset(),
                // so the stream must support it.
                if (width != -1 && height != -1) {
                    result = decodeSampledStream(in, width, height);
                } else {
                    result = decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Decodes the file and does not attempt to scale.   <br/>
     * 在已有的文件进行采样解码，但是并没有对图片进行缩放
     *
     * @param path path 传进来的path是已有的一个文件，并且确定是存在的
     */
    public static Bitmap decodeFileUnscaled(String path) {
        // All three arguments are -1, so computeSampleSize returns 1 and the image is decoded at
        // full size, though still turned per its EXIF orientation.
        return decodeFileSampled(path, -1, -1, -1);
    }

    /**
     * 根据限制的总像素个数解码图片.   <br/>
     * 该方法适用于：根据指定需要输出的总像素来调整适合比 <br/>
     *
     * @param path   图片路径
     * @param width  限制宽度
     * @param height 限制高度
     * @return 解码后的Bitmap
     */
    public static Bitmap decodeFileByArea(String path, int width, int height) {
        // The limits become a pixel budget: 800x600 allows 480000 pixels.
        return decodeFileSampled(path, -1, width * height, -1);
    }

    /**
     * 根据路径获取输入流并解码，不进行采样
     *
     * @param context  context
     * @param filePath 图片路径
     */
    public static Bitmap decodeFromPath(Context context, String filePath) {
        return decodeFromPathScaled(context, filePath, -1, -1);
    }

    /**
     * 根据路径获取输入流并解码，宽高均不为-1时按总像素采样
     *
     * @param context  context
     * @param filePath 图片路径
     * @param width    限制宽度
     * @param height   限制高度
     */
    public static Bitmap decodeFromPathScaled(Context context,
                                              String filePath, int width, int height) {
        Bitmap result = null;
        InputStream in = null;
        try {
            in = StreamUtils.getStream(context, filePath);
            // Same sampling choice as decodeExisting, but the stream is opened through the
            // Context, and no existence check is made first.
            if (width != -1 && height != -1) {
                result = decodeSampledStream(in, width, height);
            } else {
                result = decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 从流提供者获取两次输入流：第一次读取尺寸，第二次按总像素采样解码
     *
     * @param context        context
     * @param streamProvider 输入流提供者
     * @param width          限制宽度
     * @param height         限制高度
     */
    public static Bitmap decodeFromProvider(Context context,
                                            StreamProvider streamProvider, int width, int height) {
        Bitmap result = null;
        InputStream in = null;
        try {
            in = streamProvider.openStream(context);
            // The first stream serves only the bounds-only decode that fills outWidth and
            // outHeight.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = true;
            Rect padding = new Rect();
            // The same padding Rect is passed to both decodes.
            BitmapFactory.decodeStream(in, padding, options);
            options.inSampleSize = calculateSampleSize(options, -1, width * height);
            Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            // The bounds pass consumed the first stream, so it is closed and a fresh one is opened
            // for the pixel decode, instead of relying on reset().
            in.close();
            in = streamProvider.openStream(context);
            // The reference now points at the second stream, which the finally block closes.
            result = BitmapFactory.decodeStream(in, padding, options);
        } catch (OutOfMemoryError e) {
            Debug.log(e);
        } catch (IOException e) {
            Debug.log(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Debug.log(e);
                }
            }
        }
        return result;
    }

    /**
     * 传进来的path是一个已经存在的文件 <br>
     *
     * @param path        path 返回的path只能是已经存在的文件
     * @param maxDimension 要求输出的尺寸
     * @param maxArea      限制的总面积
     * @param sampleSize   采样的具体比例
     */
    private static Bitmap decodeFileSampled(String path, int maxDimension,
                                            int maxArea, int sampleSize) {
        // The bounds-only decode reads just the header, so the sample size can be chosen before
        // any pixels are allocated.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A positive sampleSize is used as given; otherwise it is computed from maxDimension and
        // maxArea.
        if (sampleSize > 0)
            options.inSampleSize = sampleSize;
        else
            options.inSampleSize = BitmapUtil.calculateSampleSize(options, maxDimension, maxArea);

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = null;
        try {
            // An exception during decoding returns null, and orientation is not read.
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception ex) {
            return bitmap;
        }

        // Check the orientation EXIF tag
        int orientation = BitmapUtil.getExifOrientation(path);
        // applyOrientation returns null for ORIENTATION_NORMAL, so it is only called for other
        // values; with inNew true, the decoded bitmap is recycled whenever a new one replaces it.
        if (bitmap != null && orientation != ExifInterface.ORIENTATION_NORMAL)
            bitmap = BitmapUtil.applyOrientation(bitmap, orientation, true);

        return bitmap;
    }


    /**
     * 按宽高限定压缩
     *
     * @param bytes      bytes[]
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     */
    public static Bitmap decodeBytes(byte[] bytes, int dstWidth,
                                     int dstHeight) {
        Bitmap retBitmap = null;
        // Null bytes give null.
        if (bytes != null) {
            InputStream inputStream = StreamUtils.getStream(bytes, 0, bytes.length);
            // Sampling happens only when both target sizes are given, using their product as the
            // pixel budget.
            if (dstWidth != -1 && dstHeight != -1) {
                retBitmap = decodeSampledStream(inputStream, dstWidth, dstHeight);
            } else {
                retBitmap = decodeStream(inputStream);
            }
        }
        return retBitmap;
    }

    /**
     * 不采样直接解码输入流
     *
     * @param in 输入流，为null时返回null
     */
    public static Bitmap decodeStream(InputStream in) {
        // A null stream gives null, and an OutOfMemoryError is logged and also gives null.
        Bitmap bitmap = null;
        if (in != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                // inScaled false keeps the decoded pixel size independent of screen density.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(in, new Rect(), options);
            } catch (OutOfMemoryError e) {
                Debug.log(e);
            }
        }
        return bitmap;
    }

    /**
     * 先读取尺寸，重置输入流后按总像素采样解码
     *
     * @param in     输入流
     * @param width  限制宽度
     * @param height 限制高度
     */
    public static Bitmap decodeSampledStream(InputStream in, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        Rect padding = new Rect();
        // Bounds-only pass; it returns no bitmap but advances the stream.
        BitmapFactory.decodeStream(in, padding, options);
        try {
            // reset() rewinds so the second decode starts from the beginning of the image. If it
            // fails, the failure is only logged and the second decode reads from wherever the
            // stream was left.
            in.reset();
        } catch (IOException e) {
            Debug.log(e);
        }
        // minSideLength -1 leaves only the pixel budget width * height in effect.
        options.inSampleSize = calculateSampleSize(options, -1, width * height);
        Debug.log(TAG, "options.inSampleSize = " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        try {
            bitmap = BitmapFactory.decodeStream(in, padding, options);
        } catch (OutOfMemoryError e) {
            Debug.log(e);
        }
        return bitmap;
    }


    /**
     * bitmap保存到指定文件<br>
     *
     * @param bitmap Bitmap 位图对象
     * @param path   保存路径
     * @param format 保存格式
     * @return 是否保存成功
     */
    public static boolean saveToFile(Bitmap bitmap, String path,
                                     Bitmap.CompressFormat format) {
        boolean result = false;
        File file = new File(path);
        try {
            // createNewFile returns false for an existing file, and that result is ignored; the
            // FileOutputStream below then overwrites the file.
            file.createNewFile();
        } catch (IOException e) {
            Debug.printThrowable(e);
            return result;
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Debug.printThrowable(e);
            return result;
        }
        // Quality 100 is the highest setting for lossy formats. Success is judged only by flush
        // and close completing.
        bitmap.compress(format, 100, fos);
        try {
            fos.flush();
            fos.close();
            result = true;
        } catch (IOException e) {
            Debug.printThrowable(e);
        }

        return result;
    }

    /**
     * 获取指定文件的大小，返回值依次是图片的width,height
     *
     * @param path Path path
     * @return int[] 返回值依次是图片的width,height,其中值-1表示未取得
     */
    public static int[] getImageSize(String path) {
        // Both entries start at -1 and stay so for a null path.
        int[] imageSize = new int[2];
        Arrays.fill(imageSize, -1);
        if (null != path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options != null) {
                imageSize[0] = options.outWidth;
                imageSize[1] = options.outHeight;
            }
        }
        return imageSize;
    }

    /**
     * Compute the sample size as a function of minSideLength
     * and maxNumOfPixels.
     * minSideLength is used to specify that minimal width or height of a
     * bitmap.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage.
     * <p/>
     * 获取合适的可以进行采样缩放的Scale Size <br>
     *
     * @param options
     * @param minSideLength 通过判断后，输出的图片尺寸比较小的一边的边长，-1表示不限制
     * @param maxNumOfPixels 通过判断后，输出的图片总像素限制大小，-1表示不限制
     * @return 返回的是采样比例
     */
    private static int computeSampleSize(BitmapFactory.Options options,
                                         int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that meets the pixel budget. For 4000x3000 and 480000
        // pixels: sqrt(12000000 / 480000) = 5, which calculateSampleSize then raises to 8.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. For
        // 4000x3000 and 500: min(8, 6) = 6. 128 stands in when there is no side limit.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the limits conflict, the pixel budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With no limits, lowerBound is 1 and upperBound 128, so the factor is 1.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            // With a side limit, upperBound is returned even when a pixel budget is also set.
            return upperBound;
        }
    }

    /**
     * 对一个Bitmap进行复制并且按目标尺寸缩放
     *
     * @param bitmap     传入的原图
     * @param dstWidth   目标宽度
     * @param dstHeight  目标高度
     * @param inSideLine true表示按较小的比例缩放，false表示按较大的比例缩放
     * @param inNew      true表示处理后回收原Bitmap
     * @return 返回一个适应比例的Bitmap
     */
    public static Bitmap scale(Bitmap bitmap, float dstWidth, float dstHeight, boolean inSideLine, boolean inNew) {
        Bitmap retBitmap = null;
        if (BitmapUtil.isAvailable(bitmap)) {
            float IWidth = bitmap.getWidth();
            float IHeight = bitmap.getHeight();
            try {
                // The flag is inverted here: scale's inSideLine true selects computeScale's
                // smaller ratio, fitting the image inside the target. For 400x200 into 100x100,
                // the scale is 0.25, giving 100x50.
                float scale = BitmapUtil.computeScale(dstWidth, dstHeight, IWidth, IHeight, !inSideLine);
                // With a scale of exactly 1, a mutable ARGB_8888 copy is returned, so the caller
                // still gets a separate bitmap.
                if (scale == 1f) {
                    retBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    // Sizes are rounded up, so a fractional result never loses a pixel row or
                    // column.
                    retBitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(IWidth * scale),
                            (int) Math.ceil(IHeight * scale), true);
                }
            } catch (OutOfMemoryError e) {
                Debug.log(e);
            }
            if (inNew) {
                BitmapUtil.recycle(bitmap);
            }
        }
        return retBitmap;
    }

    /**
     * 旋转位图，不回收原图
     *
     * @param source   原图
     * @param rotation 旋转角度
     */
    public static Bitmap rotate(Bitmap source, float rotation) {
        return rotate(source, rotation, false);
    }

    /**
     * 只支持ARGB_8888.
     * 目前可以避免程序崩溃   <br/>
     *
     * @param source
     * @param rotation
     * @param inNew    true表示处理后回收原Bitmap
     */
    public static Bitmap rotate(Bitmap source, float rotation, boolean inNew) {
        Bitmap retBitmap = null;
        if (!BitmapUtil.isAvailable(source)) {
            return null;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // With filtering on, rotations other than multiples of 90 are smoothed. The result may
            // be larger than the source, because it must contain the rotated bounds.
            retBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.log(e);
            retBitmap = null;
        }
        // createBitmap can return the source itself when nothing changes, and recycling it would
        // then destroy the result.
        if (inNew && retBitmap != source) {
            BitmapUtil.recycle(source);
        }
        return retBitmap;
    }


    /**
     * 对原始的位图进行裁剪 <br>
     *
     * @param srcBitmap 原始的位图
     * @param oriWidth  original left点坐标
     * @param oriHeight original top点坐标
     * @param dstWidth  截取的宽度
     * @param dstHeight 截取的高度
     * @param inNew     true表示裁剪成功后回收原Bitmap
     * @return 如果源图片不可用, 或者截取的宽高为0, 返回null。<br/>
     *         如果出现OutOfMemoryError, 返回null。
     */
    public static Bitmap crop(Bitmap srcBitmap, int oriWidth, int oriHeight,
                              int dstWidth, int dstHeight, boolean inNew) {
        Bitmap retBitmap = null;
        if (!isAvailable(srcBitmap)) {
            return retBitmap;
        }
        try {
            int orixmax = srcBitmap.getWidth();
            int actualW = dstWidth;
            // The width is clamped to what remains right of the left edge. A 100-wide source with
            // left 80 and width 50 gives 20; a left of 120 gives 0.
            if (oriWidth + dstWidth > orixmax) {
                actualW = orixmax - oriWidth < 0 ? 0 : orixmax - oriWidth;
            }

            int oriymax = srcBitmap.getHeight();
            int actualH = dstHeight;
            if (oriHeight + dstHeight > oriymax) {
                actualH = oriymax - oriHeight < 0 ? 0 : oriymax - oriHeight;
            }

            // A zero width or height returns null and leaves the source unrecycled.
            if (actualW != 0 && actualH != 0) {
                retBitmap = Bitmap.createBitmap(actualW,
                        actualH, getConfigOrDefault(srcBitmap));
                // Copying the density keeps the crop the same size as the source when drawn on
                // density-aware canvases.
                retBitmap.setDensity(srcBitmap.getDensity());
                final Canvas recvas = new Canvas(retBitmap);
                final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                paint.setAntiAlias(true);
                recvas.drawBitmap(
                        srcBitmap,
                        new Rect(oriWidth, oriHeight, oriWidth + actualW,
                                oriHeight + actualH), new Rect(0, 0, actualW,
                                actualH), paint);
                if (inNew) {
                    BitmapUtil.recycle(srcBitmap);
                }
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return retBitmap;
    }


    /**
     * 按图片自带的EXIF方向对位图进行旋转或翻转<br>
     *
     * @param original    original
     * @param orientation orientation
     * @param inNew       true表示当新生成的Bitmap与原图不是同一个对象时回收原图
     * @return 返回新位图，方向为正常时返回null
     */
    public static Bitmap applyOrientation(Bitmap original, int orientation, boolean inNew) {
        Bitmap bitmap = null;
        // NORMAL returns null rather than the original, so callers must check before replacing
        // their bitmap.
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            bitmap = null;
        } else {
            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    break;

                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.preScale(-1, 1);
                    break;

                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.preScale(1, -1);
                    break;

                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Order matters: with pre-calls, the last call applies to points first. Here
                    // points are rotated 90 and then flipped horizontally; TRANSVERSE reverses
                    // this. Swapping the two calls turns one case into the other.
                    matrix.preScale(-1, 1);
                    matrix.preRotate(90);
                    break;

                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.preRotate(90);
                    matrix.preScale(-1, 1);
                    break;
                // An unknown value leaves the identity matrix, which leads to the unfiltered copy
                // below.
                default:
                    break;
            }

            // An identity matrix needs no filtering, so createBitmap is called without a matrix
            // and may return the original itself.
            if (matrix.isIdentity()) {
                bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), null, false);
            } else {
                bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            }
            // The original is recycled only when a distinct bitmap was produced.
            if (inNew && bitmap != original) {
                original.recycle();
            }
        }

        return bitmap;
    }

    /**
     * mirror horizontal
     *
     * @param bitmap bitmap
     */
    public static Bitmap mirror(Bitmap bitmap) {
        return mirror(bitmap, false);
    }

    /**
     * 镜面翻转
     *
     * @param bitmap   bitmap
     * @param recycled true：在得到一个新的Bitmap后，回收原参数位图对象Bitmap；false：不回收
     */
    public static Bitmap mirror(Bitmap bitmap, boolean recycled) {
        Bitmap rbmp = null;
        if (!BitmapUtil.isAvailable(bitmap)) {
            return null;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            rbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Debug.log(TAG, "内存溢出，发生OOM了");
            rbmp = null;
        }

        if (recycled) {
            BitmapUtil.recycle(bitmap);
        }
        return rbmp;
    }

    /**
     * scale, rotate, crop, mirror and recycle use this as their guard, so null or recycled inputs
     * give null or are ignored.
     */
    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * 回收可用的位图
     */
    public static void recycle(Bitmap bitmap) {
        if (BitmapUtil.isAvailable(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * 获取位图的Config<br>
     *
     * @param bitmap
     * @return 位图没有Config时返回ARGB_8888
     */
    private static Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
        // getConfig can return null for some bitmaps, while createBitmap needs a config.
        Bitmap.Config config = bitmap.getConfig();
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }

    /**
     * 读取图片EXIF中的方向值。
     *
     * @return EXIF方向值，读取失败或未定义时返回ORIENTATION_NORMAL
     */
    public static int getExifOrientation(String filepath) {
        int degree = ExifInterface.ORIENTATION_NORMAL;
        try {
            // getAttribute returns null when the tag is absent. parseInt then throws
            // NumberFormatException, and the catch leaves ORIENTATION_NORMAL.
            int orientation = Integer.parseInt(new ExifInterface(filepath).getAttribute(ExifInterface.TAG_ORIENTATION));
            // UNDEFINED is reported as NORMAL, so callers see one value meaning no change.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                degree = orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * 图片EXIF方向对应的顺时针旋转角度
     *
     * @return 0、90、180或270，翻转类的方向和读取失败时为0
     */
    public static int getImageRotation(String filepath) {
        // The flip, transpose and transverse values, and any failure, all map to 0, so this
        // reports rotation only.
        switch (getExifOrientation(filepath)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 是否为有效图片
     *
     * @param imagePath 图片路径
     * @return 能读取到图片宽高时返回true
     */
    public static boolean isValidImage(String imagePath) {
        boolean decodeFlag = false;
        if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, option);
            // The bounds decode leaves non-positive sizes for files it cannot read as images, so
            // both sides must be positive.
            if (option.outHeight > 0 && option.outWidth > 0) {
                decodeFlag = true;
            }
        }
        return decodeFlag;
    }

}
