package com.renvozo.makeup.core;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for FacePart.nativeCreate (libmtmakeup can't be had): each face part the plist parser
 * builds gets its own handle. The setters need no stand-in: the Java object keeps every value itself.
 */
@Implements(FacePart.class)
public class ShadowFacePart {

    private static int lastHandle;

    @Implementation
    protected static synchronized int nativeCreate() {
        return ++lastHandle;
    }
}
