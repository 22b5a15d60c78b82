package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for FacePart.nativeCreate (libmtmakeup can't be had): each face part the plist parser
 * builds gets its own handle, and keeps the part's colour (ORGBA's R, G, B, A), which the makeup
 * stand-in paints with. The other setters need no stand-in: the Java object keeps every value itself.
 */
@Implements(FacePart.class)
public class ShadowFacePart {

    private static int lastHandle;
    /** Part handle → its R, G, B, A (0-255). */
    private static final Map<Integer, int[]> COLOURS = new HashMap<>();

    /** The R, G, B, A set on the part with this handle (all 0 when none was set). */
    static int[] colour(int handle) {
        synchronized (COLOURS) {
            int[] rgba = COLOURS.get(handle);
            return rgba == null ? new int[4] : rgba.clone();
        }
    }

    private static void setChannel(int handle, int channel, int value) {
        synchronized (COLOURS) {
            COLOURS.computeIfAbsent(handle, h -> new int[4])[channel] = Math.max(0, Math.min(255, value));
        }
    }

    @Implementation
    protected static void nsetORGBA_R(int instance, int value) {
        setChannel(instance, 0, value);
    }

    @Implementation
    protected static void nsetORGBA_G(int instance, int value) {
        setChannel(instance, 1, value);
    }

    @Implementation
    protected static void nsetORGBA_B(int instance, int value) {
        setChannel(instance, 2, value);
    }

    @Implementation
    protected static void nsetORGBA_A(int instance, int value) {
        setChannel(instance, 3, value);
    }

    @Implementation
    protected static synchronized int nativeCreate() {
        return ++lastHandle;
    }
}
