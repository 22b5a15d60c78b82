package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for DarkCornerProcessor.nativeDarkCorner (libeffect_core and its vignette pictures
 * can't be had): darkens the picture towards its corners, by the square of the distance from the
 * middle, the corners losing up to fAlpha * 60% of their light.
 */
@Implements(DarkCornerProcessor.class)
public class ShadowDarkCornerProcessor {

    @Implementation
    protected static boolean nativeDarkCorner(int source, String stylePath, String blendMapPath, float fAlpha) {
        NativePixels pixels = NativePixels.of(source);
        if (pixels == null) {
            return false;
        }
        int w = pixels.width;
        int h = pixels.height;
        float farthest = (float) Math.hypot(w / 2f, h / 2f);
        float alpha = Math.max(0f, Math.min(1f, fAlpha));
        int[] argb = pixels.argb;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float d = (float) Math.hypot(x - w / 2f, y - h / 2f) / farthest;
                float keep = 1f - 0.6f * alpha * d * d;
                int c = argb[y * w + x];
                argb[y * w + x] = NativePixels.argb(c >>> 24, ((c >> 16) & 0xff) * keep,
                        ((c >> 8) & 0xff) * keep, (c & 0xff) * keep);
            }
        }
        return pixels.store();
    }
}
