package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for MakingUpeffect.nativeCreate (libmtmakeup can't be had): each effect the plist parser
 * builds gets its own handle, and keeps which face parts were added to it (their colours are the
 * makeup the render stand-in paints). The other setters need no stand-in: the Java object keeps
 * every value itself.
 */
@Implements(MakingUpeffect.class)
public class ShadowMakingUpeffect {

    private static final Set<Integer> HANDLES = new HashSet<>();
    private static int lastHandle;
    /** Effect handle → handles of its face parts. */
    private static final Map<Integer, List<Integer>> PARTS = new HashMap<>();

    /**
     * The effect's colour: its parts' R, G, B averaged by their A, and the largest A; null when no
     * part has a colour.
     */
    static int[] colour(int handle) {
        List<Integer> parts;
        synchronized (PARTS) {
            parts = new ArrayList<>(PARTS.getOrDefault(handle, new ArrayList<>()));
        }
        float r = 0, g = 0, b = 0, weight = 0;
        int alpha = 0;
        for (int part : parts) {
            int[] rgba = ShadowFacePart.colour(part);
            r += rgba[0] * rgba[3];
            g += rgba[1] * rgba[3];
            b += rgba[2] * rgba[3];
            weight += rgba[3];
            alpha = Math.max(alpha, rgba[3]);
        }
        return weight == 0 ? null : new int[] {Math.round(r / weight), Math.round(g / weight), Math.round(b / weight), alpha};
    }

    @Implementation
    protected static void nativeAddFacePart(int instance, int nativeItemInstance) {
        synchronized (PARTS) {
            PARTS.computeIfAbsent(instance, h -> new ArrayList<>()).add(nativeItemInstance);
        }
    }

    /** Whether an effect with this handle was created. */
    static boolean exists(int handle) {
        synchronized (HANDLES) {
            return HANDLES.contains(handle);
        }
    }

    @Implementation
    protected static int nativeCreate() {
        synchronized (HANDLES) {
            HANDLES.add(++lastHandle);
            return lastHandle;
        }
    }
}
