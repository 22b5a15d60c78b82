// Stand-in for com.renvozo.core.types.NativeBitmap of the native image engine (libmttypes, which
// can't be had): a holder of one ARGB_8888 Bitmap. Each holder gets an int handle from a static
// registry, which is what the engine's native methods take; Robolectric shadows find the holder
// again with fromNativeInstance(handle).
package com.renvozo.core.types;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NativeBitmap {

    private static final Map<Integer, WeakReference<NativeBitmap>> INSTANCES = new HashMap<>();
    private static int lastHandle;

    private final int handle;
    private Bitmap image;
    private boolean recycled;

    private NativeBitmap(Bitmap image) {
        this.image = image;
        synchronized (INSTANCES) {
            handle = ++lastHandle;
            INSTANCES.put(handle, new WeakReference<>(this));
        }
    }

    /** The holder with this handle, or null when it is unknown or recycled. */
    public static NativeBitmap fromNativeInstance(int handle) {
        synchronized (INSTANCES) {
            WeakReference<NativeBitmap> ref = INSTANCES.get(handle);
            return ref == null ? null : ref.get();
        }
    }

    /** An empty holder, to be filled with setImage. */
    public static NativeBitmap createBitmap() {
        return new NativeBitmap(null);
    }

    /** The picture of a file, scaled down so that its longer side is at most maxSide (maxSide <= 0: full size). */
    public static NativeBitmap createBitmap(String path, int maxSide) {
        return new NativeBitmap(fit(BitmapFactory.decodeFile(path), maxSide));
    }

    /** The picture of encoded bytes (JPEG, PNG...), scaled down like createBitmap(String,int). */
    public static NativeBitmap createBitmap(byte[] data, int maxSide) {
        return new NativeBitmap(data == null ? null : fit(BitmapFactory.decodeByteArray(data, 0, data.length), maxSide));
    }

    private static Bitmap fit(Bitmap bitmap, int maxSide) {
        if (bitmap == null) {
            return null;
        }
        Bitmap argb = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int side = Math.max(argb.getWidth(), argb.getHeight());
        if (maxSide <= 0 || side <= maxSide) {
            return argb;
        }
        float s = (float) maxSide / side;
        return Bitmap.createScaledBitmap(argb, Math.max(1, Math.round(argb.getWidth() * s)),
                Math.max(1, Math.round(argb.getHeight() * s)), true);
    }

    public int nativeInstance() {
        return handle;
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    /** A copy of the held picture (null when empty), like the engine's own conversion to a Java Bitmap. */
    public Bitmap getImage() {
        return image == null || image.isRecycled() ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Holds a copy of the given picture, so the caller may recycle its own. */
    public void setImage(Bitmap bitmap) {
        image = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public NativeBitmap copy() {
        return new NativeBitmap(getImage());
    }

    /** A new holder with its own picture (createScaledBitmap hands back the same Bitmap at the same size). */
    public NativeBitmap scale(int width, int height) {
        if (image == null || width <= 0 || height <= 0) {
            return new NativeBitmap(null);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        return new NativeBitmap(scaled == image ? image.copy(Bitmap.Config.ARGB_8888, true) : scaled);
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        if (image != null) {
            image.recycle();
            image = null;
        }
        recycled = true;
        synchronized (INSTANCES) {
            INSTANCES.remove(handle);
        }
    }
}
