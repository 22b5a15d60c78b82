/*
 * Reads supported picture and preview sizes from the open camera's parameters, turns them into
 * PreviewSize lists sorted largest area first, and stores each list for the current facing as a
 * side effect. The same lists round-trip through a compact text form. getOptimalPreviewSize picks
 * a preview size for a target ratio, measured against the screen's short side.
 */
package com.renvozo.camera.util;

import android.hardware.Camera;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.AspectRatioHelper;
import com.renvozo.library.util.device.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Size lists of the open camera, their stored text form ("wXh;" per size) and preview size choice.
 */
public class CameraSizeUtil {

    /**
     * The picture sizes of the open camera, largest area first, also stored for the settings
     * screen. Null without camera parameters.
     */
    public static ArrayList<PreviewSize> getPictureSizes() {
        Camera.Parameters parameters = CameraManager.getInstance().getCameraContext();
        if (parameters == null) {
            return null;
        }
        ArrayList<PreviewSize> sizes = toSortedList(parameters.getSupportedPictureSizes());
        // Saved on every call under the front or back camera, so the stored list follows whichever
        // camera is open now.
        CameraPrefs.savePictureSizeList(CameraManager.getInstance().isFrontCamera(), sizes);
        return sizes;
    }

    /**
     * The preview sizes of the open camera, largest area first, also stored. Null without camera
     * parameters.
     */
    public static ArrayList<PreviewSize> getPreviewSizes() {
        Camera.Parameters parameters = CameraManager.getInstance().getCameraContext();
        if (parameters == null) {
            return null;
        }
        ArrayList<PreviewSize> sizes = toSortedList(parameters.getSupportedPreviewSizes());
        CameraPrefs.savePreviewSizeList(CameraManager.getInstance().isFrontCamera(), sizes);
        return sizes;
    }

    private static ArrayList<PreviewSize> toSortedList(List<Camera.Size> cameraSizes) {
        ArrayList<PreviewSize> sizes = new ArrayList<>();
        // A null camera list yields an empty list rather than null.
        if (cameraSizes != null) {
            for (Camera.Size size : cameraSizes) {
                sizes.add(new PreviewSize(size.width, size.height));
            }
        }
        Collections.sort(sizes, new Comparator<PreviewSize>() {
            @Override
            public int compare(PreviewSize a, PreviewSize b) {
                // Areas are compared as long, so a product beyond int range still orders
                // correctly; comparing b before a gives descending order, with 1920x1080 before
                // 1280x720.
                return Long.compare((long) b.width * b.height, (long) a.width * a.height);
            }
        });
        return sizes;
    }

    /**
     * Reads the text formatSizeList writes; malformed entries are skipped and the list is never
     * null.
     */
    public static ArrayList<PreviewSize> parseSizeList(String value) {
        ArrayList<PreviewSize> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        // split drops trailing empty strings, so "640X480;" gives one entry. An entry needs
        // exactly one uppercase X, so "640x480" is skipped.
        for (String entry : value.split(";")) {
            String[] parts = entry.split("X");
            if (parts.length == 2) {
                try {
                    list.add(new PreviewSize(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Each size as "wXh;", for example "640X480;1280X720;".
     */
    public static String formatSizeList(ArrayList<PreviewSize> sizes) {
        StringBuilder builder = new StringBuilder();
        if (sizes != null) {
            for (PreviewSize size : sizes) {
                builder.append(size.width).append("X").append(size.height).append(";");
            }
        }
        return builder.toString();
    }

    /**
     * Of the sizes with the given width/height ratio, the one whose height is closest to the
     * screen's short side; without such a size, the closest height of all. Null for no sizes.
     */
    public static PreviewSize getOptimalPreviewSize(ArrayList<PreviewSize> sizes, double ratio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // The screen's short side, so portrait and landscape give the same target, for example
        // 1080 for a 1080x1920 screen.
        int targetHeight = Math.min(DeviceUtil.getScreenWidth(CameraApp.getApplication()),
                DeviceUtil.getScreenHeight(CameraApp.getApplication()));
        PreviewSize optimal = null;
        int minDiff = Integer.MAX_VALUE;
        for (PreviewSize size : sizes) {
            // Example with target 1080 and ratio 16/9: 1920x1080 (diff 0) beats 1280x720 (diff
            // 360). The strict < keeps the earlier of equal candidates, which is the larger one in
            // sorted input.
            if (isSameRatio((float) size.width / size.height, (float) ratio)
                    && Math.abs(size.height - targetHeight) < minDiff) {
                optimal = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        if (optimal == null) {
            // Runs only when no size matched the ratio, so minDiff is still Integer.MAX_VALUE and
            // every size competes on height alone.
            for (PreviewSize size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimal = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimal;
    }

    public static boolean isSameRatio(float ratio1, float ratio2) {
        return AspectRatioHelper.isSameAspect(ratio1, ratio2);
    }
}
