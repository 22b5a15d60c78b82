package com.renvozo.core.util;

import com.renvozo.core.processor.NativePixels;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for MixingUtil.nativeAlphaMix (libandroid-image can't be had): the first picture
 * becomes itself weighted by alpha plus the second weighted by 1 - alpha (the callers read the
 * result from the first).
 */
@Implements(MixingUtil.class)
public class ShadowMixingUtil {

    @Implementation
    protected static boolean nativeAlphaMix(int effectBitmap, int dstImage, float alpha) {
        NativePixels effect = NativePixels.of(effectBitmap);
        NativePixels dst = NativePixels.of(dstImage);
        if (effect == null || dst == null || effect.argb.length != dst.argb.length) {
            return false;
        }
        float a = Math.max(0f, Math.min(1f, alpha));
        for (int i = 0; i < effect.argb.length; i++) {
            int e = effect.argb[i];
            int d = dst.argb[i];
            effect.argb[i] = NativePixels.argb(e >>> 24,
                    ((e >> 16) & 0xff) * a + ((d >> 16) & 0xff) * (1 - a),
                    ((e >> 8) & 0xff) * a + ((d >> 8) & 0xff) * (1 - a),
                    (e & 0xff) * a + (d & 0xff) * (1 - a));
        }
        return effect.store();
    }
}
