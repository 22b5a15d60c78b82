package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the MakeupRender natives that loading a picture and switching the makeup effect call
 * (libmtmakeup and its GL drawing can't be had). A render keeps which MtImageControl picture it
 * loaded; an effect can be set once a picture is loaded. Nothing is drawn.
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
        synchronized (LOADED) {
            Integer image = LOADED.get(nativeRender);
            return image != null && ShadowMtImageControl.hasPicture(image)
                    && ShadowMakingUpeffect.exists(nativeEffect);
        }
    }
}
