// Stand-in for com.player.jni.PlayerJNI, the Java face of the native video player (libmain_myxj,
// SDL and ffmpeg, which can't be had). Duration and size are read with MediaMetadataRetriever; it
// has no event queue; encrypted MV plists are not decrypted.
package com.player.jni;

import android.media.MediaMetadataRetriever;

public class PlayerJNI {

    /** Duration of a video file in milliseconds, -1 when it can't be read. */
    public static long getVideoDuration(String path) {
        String value = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return value == null ? -1 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** {width, height} of a video file, null when it can't be read. */
    public static int[] getVideoSize(String path) {
        String width = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            return width == null || height == null ? null : new int[] {Integer.parseInt(width), Integer.parseInt(height)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readMetadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** No native player runs here, so its event queue is never full. */
    public static boolean isNativeEventQueueFull() {
        return false;
    }

    /**
     * The player decrypts MV plists natively; this stand-in has no decryption and reads the file as
     * plain text (the server stand-in's MV packs are not encrypted), or null when it can't be read.
     */
    public static String cryptFile2String(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
