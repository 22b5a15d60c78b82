package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for BlurProcessor.nativeFilmFocus (libeffect_core can't be had): a box blur of radius
 * blurValue, kept off a sharp round area in the middle of the picture (area: its radius as a
 * share of the longer side; no face model here) and fading in over the same distance beyond it.
 */
@Implements(BlurProcessor.class)
public class ShadowBlurProcessor {

    @Implementation
    protected static boolean nativeFilmFocus(int source, int faceData, float frontRed, float frontGreen,
            float frontBlue, float frontMix, float frontHighline, float area, float blurValue) {
        NativePixels pixels = NativePixels.of(source);
        if (pixels == null) {
            return false;
        }
        int w = pixels.width;
        int h = pixels.height;
        int radius = Math.max(1, Math.round(blurValue));
        int[] blurred = boxBlur(boxBlur(pixels.argb, w, h, radius, true), w, h, radius, false);
        float sharp = Math.max(1f, area * Math.max(w, h));
        int[] argb = pixels.argb;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float distance = (float) Math.hypot(x - w / 2f, y - h / 2f);
                float mix = Math.max(0f, Math.min(1f, (distance - sharp) / sharp));
                int i = y * w + x;
                int a = argb[i];
                int b = blurred[i];
                argb[i] = NativePixels.argb(a >>> 24,
                        ((a >> 16) & 0xff) * (1 - mix) + ((b >> 16) & 0xff) * mix,
                        ((a >> 8) & 0xff) * (1 - mix) + ((b >> 8) & 0xff) * mix,
                        (a & 0xff) * (1 - mix) + (b & 0xff) * mix);
            }
        }
        return pixels.store();
    }

    /** One pass of a box blur along rows (horizontal) or columns; edges repeat the border pixel. */
    static int[] boxBlur(int[] in, int w, int h, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[index(line, Math.max(0, Math.min(length - 1, k)), w, horizontal)];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int n = 2 * radius + 1;
            for (int p = 0; p < length; p++) {
                int i = index(line, p, w, horizontal);
                out[i] = (in[i] & 0xff000000) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                int leaving = in[index(line, Math.max(0, p - radius), w, horizontal)];
                int entering = in[index(line, Math.min(length - 1, p + radius + 1), w, horizontal)];
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
        return out;
    }

    private static int index(int line, int position, int w, boolean horizontal) {
        return horizontal ? line * w + position : position * w + line;
    }
}
