/*
 * Segment durations and frame sizes are read back from what ShadowMediaRecorder.stop registered. A
 * segment without a duration adds 0, and any IO or runtime failure returns false without
 * registering metadata for the output.
 */
package com.renvozo.video.lib.player;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stands in for MediaEncoder's native concat (libffmpeg and libengine can't be had): the segment
 * files are joined byte for byte into the output, which gets the summed duration and the first
 * segment's frame size as its readable metadata.
 */
@Implements(MediaEncoder.class)
public class ShadowMediaEncoder {

    @Implementation
    protected static boolean native_ConcatFile2(String[] paths, String outpath, String tempDir) {
        long duration = 0;
        String width = null;
        String height = null;
        try (OutputStream out = new FileOutputStream(outpath)) {
            for (String path : paths) {
                Files.copy(new File(path).toPath(), out);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration += value == null ? 0 : Long.parseLong(value);
                if (width == null) {
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                }
                retriever.release();
            }
        } catch (IOException | RuntimeException e) {
            return false;
        }
        ShadowMediaMetadataRetriever.addMetadata(outpath, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        if (width != null && height != null) {
            ShadowMediaMetadataRetriever.addMetadata(outpath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
            ShadowMediaMetadataRetriever.addMetadata(outpath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        }
        return true;
    }
}
