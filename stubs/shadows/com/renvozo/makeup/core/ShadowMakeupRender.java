package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the MakeupRender natives that loading a picture and switching the makeup effect call
 * (libmtmakeup and its GL drawing can't be had). A render keeps which MtImageControl picture it
 * loaded; an effect can be set once a picture is loaded, and is then painted on that picture (see
 * ShadowMtImageControl.paintMakeup): its face parts' colour, at its alpha times the makeup alpha
 * (mMuEffectAlpha, 0-100; none given: full). No GL is drawn.
 */
@Implements(MakeupRender.class)
public class ShadowMakeupRender {

    /** Render handle → handle of the MtImageControl whose picture it loaded (0: none). */
    private static final Map<Integer, Integer> LOADED = new HashMap<>();
    private static int lastHandle;

    @Implementation
    protected static int nativeCreate() {
        synchronized (LOADED) {
            LOADED.put(++lastHandle, 0);
            return lastHandle;
        }
    }

    @Implementation
    protected static boolean nativeLoadImage(int render, int image) {
        synchronized (LOADED) {
            if (!LOADED.containsKey(render) || !ShadowMtImageControl.hasPicture(image)) {
                return false;
            }
            LOADED.put(render, image);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeSetMuEffect(int nativeRender, int nativeEffect, float[] mMuEffectAlpha,
            float beautyAlpha, boolean needFocus) {
        Integer image;
        synchronized (LOADED) {
            image = LOADED.get(nativeRender);
        }
        if (image == null || !ShadowMtImageControl.hasPicture(image) || !ShadowMakingUpeffect.exists(nativeEffect)) {
            return false;
        }
        float strength = mMuEffectAlpha == null || mMuEffectAlpha.length == 0 ? 1f
                : Math.max(0f, Math.min(1f, mMuEffectAlpha[0] / 100f));
        return ShadowMtImageControl.paintMakeup(image, ShadowMakingUpeffect.colour(nativeEffect), strength);
    }
}
