package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for BeautyProcessor.nativeSkinColorAdjust (libeffect_core can't be had): pixels of a
 * skin colour (NativePixels.isSkin) are lightened towards white by value / 4.
 */
@Implements(BeautyProcessor.class)
public class ShadowBeautyProcessor {

    @Implementation
    protected static boolean nativeSkinColorAdjust(int bitmapID, float value) {
        NativePixels pixels = NativePixels.of(bitmapID);
        if (pixels == null) {
            return false;
        }
        float lift = Math.max(0f, Math.min(1f, value)) / 4f;
        int[] argb = pixels.argb;
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            if (NativePixels.isSkin(c)) {
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                argb[i] = NativePixels.argb(c >>> 24, r + (255 - r) * lift, g + (255 - g) * lift, b + (255 - b) * lift);
            }
        }
        return pixels.store();
    }
}
