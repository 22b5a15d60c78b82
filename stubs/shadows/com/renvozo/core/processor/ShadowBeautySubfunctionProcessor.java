package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for BeautySubfunctionProcessor.nativeSkinBeautyAfterPreBeuaty (libeffect_core can't be
 * had): pixels of a skin colour (NativePixels.isSkin) move towards the mean of their
 * 5x5 neighbourhood (ShadowBlurProcessor's box blur) by fWhite; no face model here.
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
        int[] mean = ShadowBlurProcessor.boxBlur(ShadowBlurProcessor.boxBlur(pixels.argb, w, h, RADIUS, true),
                w, h, RADIUS, false);
        int[] argb = pixels.argb;
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            if (NativePixels.isSkin(c)) {
                int m = mean[i];
                argb[i] = NativePixels.argb(c >>> 24,
                        ((c >> 16) & 0xff) * (1 - mix) + ((m >> 16) & 0xff) * mix,
                        ((c >> 8) & 0xff) * (1 - mix) + ((m >> 8) & 0xff) * mix,
                        (c & 0xff) * (1 - mix) + (m & 0xff) * mix);
            }
        }
        return pixels.store();
    }
}
