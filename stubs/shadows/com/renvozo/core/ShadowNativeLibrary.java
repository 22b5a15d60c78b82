package com.renvozo.core;

import android.content.Context;
import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stands in for NativeLibrary's native init (libglfilterapi can't be had): it succeeds when the
 * app's assets, which that library reads its filters from, can be read.
 */
@Implements(NativeLibrary.class)
public class ShadowNativeLibrary {

    @Implementation
    protected static boolean nativeNDKInit(Context context, AssetManager assetManager) {
        try {
            return assetManager.list("") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
