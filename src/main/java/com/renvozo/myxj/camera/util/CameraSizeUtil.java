/*
 * Picks camera preview and picture sizes from the lists the camera reports, with fixed answers for
 * a few device models, and can append a camera's picture sizes to a text file on external storage.
 * The preview choice prefers sizes within 0.1 of the requested aspect ratio whose height is
 * closest to the screen's short side, and falls back to height alone when none match. The picture
 * choice starts from the size stored in CameraPrefs. It searches the list only when no size is
 * stored, and then only for front cameras.
 */
package com.renvozo.myxj.camera.util;

import android.os.Build;
import android.os.Environment;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CameraSizeUtil {
    public static final String TAG = CameraSizeUtil.class.getName();


    private static final double ASPECT_PREVIEW_DIFF_ERROR_RANGE_MAX = 0.1;
    private static final double ASPECT_PREVIEW_ASUS_403 = 0.05;
    private static final String MODEL_ASUS_T00F = "ASUS_T00F";
    private static final double PICTURE_ASPECT_RATIO = 1.333334;

    public static PreviewSize chooseBestPreviewSize(
            ArrayList<PreviewSize> previewsSizes,
            final double previewAspectRatio, final boolean front) {
        PreviewSize bestPreviewSize = null;
        double minDiff = Double.MAX_VALUE;

        if (previewsSizes != null) {
            // Fixed sizes skip the list: 640x480 for the named rear camera, and 1024x768 for the
            // named front camera when the requested ratio is within 0.05 of 4:3.
            if ("Lenovo A788t".equals(Build.MODEL) && !front) {
                bestPreviewSize = new PreviewSize(640, 480);
            } else if (MODEL_ASUS_T00F.equals(Build.MODEL) && front
                    && Math.abs(previewAspectRatio - PICTURE_ASPECT_RATIO) < ASPECT_PREVIEW_ASUS_403) {
                bestPreviewSize = new PreviewSize(1024, 768);
            } else {
                int thresholdSize = Math.min(DeviceUtil.getScreenHeight(CameraApp.getApplication()),
                        DeviceUtil.getScreenWidth(CameraApp.getApplication()));
                // A nonpositive short side falls back to the screen width.
                if (thresholdSize <= 0) {
                    thresholdSize = DeviceUtil.getScreenWidth(CameraApp.getApplication());
                }
                //在宽高比例符合的尺寸中找出高度最接近屏幕短边的尺寸
                double minRatioSizeDiff = Double.MAX_VALUE;
                for (final PreviewSize previewSize : previewsSizes) {
                    double normalDiff = Math.abs((double) previewSize.width / previewSize.height - previewAspectRatio);
                    if (normalDiff <= ASPECT_PREVIEW_DIFF_ERROR_RANGE_MAX) {
                        final double currentDiff = Math.abs(previewSize.height - thresholdSize);
                        // Strict < keeps the first size on ties; e.g. with threshold 1080 and
                        // ratio 4/3, 1440x1080 (diff 0) beats 1280x960 (diff 120).
                        if (currentDiff < minRatioSizeDiff) {
                            minRatioSizeDiff = currentDiff;
                            bestPreviewSize = previewSize;
                        }
                    }
                }
                //没有找到符合宽高比例的尺寸
                if (bestPreviewSize == null) {
                    Debug.printWarning(TAG, "No preview size match the aspect ratio");
                    for (final PreviewSize size : previewsSizes) {
                        final double currentDiff = Math.abs(size.height - thresholdSize);
                        if (currentDiff < minDiff) {
                            minDiff = currentDiff;
                            bestPreviewSize = size;
                        }
                    }
                }
            }
        }
        return bestPreviewSize;
    }

    public static PreviewSize choosePictureSize(
            ArrayList pictureSizes, boolean front) {
        if (pictureSizes == null) {
            return null;
        }

        PreviewSize bestPictureSize = CameraPrefs.getOptimalPictureSize(front);
        String model = DeviceUtil.getDeviceModel();
        // For these models on the rear camera, the stored rear size is kept if its ratio is within
        // 0.05 of the stored front size. Otherwise the first listed size within 0.05 of the front
        // ratio is returned, and if there is none, the stored rear size is used.
        if ("U9500".equals(model) || "GT-I9260".equals(model)) {
            if (!front) {
                PreviewSize frontPictureSize = CameraPrefs.getOptimalPictureSize(true);
                if (frontPictureSize != null && bestPictureSize != null) {
                    float frontRatio = frontPictureSize.width / (float) frontPictureSize.height;
                    float ratio = bestPictureSize.width / (float) bestPictureSize.height;
                    if (Math.abs(frontRatio - ratio) < 0.05F) {
                        return bestPictureSize;
                    }
                    for (int i = 0; i < pictureSizes.size(); i++) {
                        PreviewSize size = (PreviewSize) pictureSizes.get(i);
                        float diff = Math.abs(size.width / (float) size.height - frontRatio);
                        if (diff < ASPECT_PREVIEW_ASUS_403) {
                            bestPictureSize = size;
                            return bestPictureSize;
                        }
                    }
                }
            }
        }
        if (bestPictureSize != null) {
            return bestPictureSize;
        }

        // With no stored size, only front cameras on other models search the list, taking the
        // first size within 0.05 of 4:3; rear cameras get null.
        if (front && !"U9500".equals(DeviceUtil.getDeviceModel())) {
            for (int i = 0; i < pictureSizes.size(); i++) {
                PreviewSize pictureSize = (PreviewSize) pictureSizes.get(i);
                double diff = Math.abs(
                        ((float) pictureSize.width / pictureSize.height) - PICTURE_ASPECT_RATIO);
                if (diff < ASPECT_PREVIEW_ASUS_403) {
                    bestPictureSize = pictureSize;
                    break;
                }
            }
            if (bestPictureSize == null) {
                return null;
            }
            return bestPictureSize;
        }
        return null;
    }

    public static void writeSizesToFile(boolean front, ArrayList pictureSizes) {
        BufferedWriter bw = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/美颜像素.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The file is opened in append mode, so each call adds a header line for the camera
            // and then one width*height line per non-null size.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            String logInfo = front ? "前置摄像头：" : "后置摄像头：";
            bw.append(logInfo);
            bw.newLine();
            bw.flush();
            if (pictureSizes != null && !pictureSizes.isEmpty()) {
                for (int i = 0; i < pictureSizes.size(); i++) {
                    PreviewSize size = (PreviewSize) pictureSizes.get(i);
                    if (size != null) {
                        bw.append(size.width + "*" + size.height);
                        bw.newLine();
                        bw.flush();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the writer is still closed in finally.
            Debug.printException(e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
