package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for MakingUpeffect.nativeCreate (libmtmakeup can't be had): each effect the plist parser
 * builds gets its own handle. The setters need no stand-in: the Java object keeps every value itself.
 */
@Implements(MakingUpeffect.class)
public class ShadowMakingUpeffect {

    private static final Set<Integer> HANDLES = new HashSet<>();
    private static int lastHandle;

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
