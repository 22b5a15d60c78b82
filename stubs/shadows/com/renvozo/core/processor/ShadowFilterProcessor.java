package com.renvozo.core.processor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for FilterProcessor.nativeRenderNativeBitmap (libeffect_core and its filter materials
 * can't be had): filter id 0 is the original picture; any other id tints the picture towards a
 * colour of its own (a hue chosen by the id) and raises its contrast, blended in by aAlpha.
 */
@Implements(FilterProcessor.class)
public class ShadowFilterProcessor {

    @Implementation
    protected static boolean nativeRenderNativeBitmap(int aBitmapInstance, int aDataInstance, int aRandom,
            int aSystemRandom, float aAlpha) {
        NativePixels pixels = NativePixels.of(aBitmapInstance);
        if (pixels == null) {
            return false;
        }
        if (aRandom <= 0) {
            return true;
        }
        float[] tint = new float[3];
        int hue = android.graphics.Color.HSVToColor(new float[] {(aRandom * 67) % 360, 0.6f, 1f});
        tint[0] = ((hue >> 16) & 0xff) / 255f;
        tint[1] = ((hue >> 8) & 0xff) / 255f;
        tint[2] = (hue & 0xff) / 255f;
        float alpha = Math.max(0f, Math.min(1f, aAlpha));
        int[] argb = pixels.argb;
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            float[] in = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            float[] out = new float[3];
            for (int k = 0; k < 3; k++) {
                float toned = (in[k] - 128f) * 1.15f + 128f;
                toned = toned * (0.7f + 0.3f * tint[k]) + 40f * tint[k];
                out[k] = in[k] + (toned - in[k]) * alpha;
            }
            argb[i] = NativePixels.argb(c >>> 24, out[0], out[1], out[2]);
        }
        return pixels.store();
    }
}
