package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for BeautySubfunctionProcessor.nativeSkinBeautyAfterPreBeuaty (libeffect_core can't be
 * had): pixels of a skin colour (the rule of ShadowBeautyProcessor) move towards the mean of their
 * 5x5 neighbourhood by fWhite; no face model here.
 */
@Implements(BeautySubfunctionProcessor.class)
public class ShadowBeautySubfunctionProcessor {

    private static final int RADIUS = 2;

    @Implementation
    protected static boolean nativeSkinBeautyAfterPreBeuaty(int bitmapID, int faceDataID, int fPointID,
            boolean isHintLight, float fWhite, boolean enableSecondPromote) {
        NativePixels pixels = NativePixels.of(bitmapID);
        if (pixels == null) {
            return false;
        }
        float mix = Math.max(0f, Math.min(1f, fWhite));
        int w = pixels.width;
        int h = pixels.height;
        int[] in = pixels.argb.clone();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                if (!(r > 95 && r > g && g > b)) {
                    continue;
                }
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int ny = Math.max(0, y - RADIUS); ny <= Math.min(h - 1, y + RADIUS); ny++) {
                    for (int nx = Math.max(0, x - RADIUS); nx <= Math.min(w - 1, x + RADIUS); nx++) {
                        int d = in[ny * w + nx];
                        sr += (d >> 16) & 0xff;
                        sg += (d >> 8) & 0xff;
                        sb += d & 0xff;
                        n++;
                    }
                }
                pixels.argb[y * w + x] = NativePixels.argb(c >>> 24, r + (sr / (float) n - r) * mix,
                        g + (sg / (float) n - g) * mix, b + (sb / (float) n - b) * mix);
            }
        }
        return pixels.store();
    }
}
