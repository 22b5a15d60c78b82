package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

/**
 * Pixel access for the shadows that stand in for the still-image engine (libandroid-image and
 * libeffect_core can't be had): the ARGB pixels of the picture a NativeBitmap handle holds, and
 * writing them back.
 */
public final class NativePixels {

    public final NativeBitmap bitmap;
    public final int width;
    public final int height;
    public final int[] argb;

    private NativePixels(NativeBitmap bitmap, Bitmap image) {
        this.bitmap = bitmap;
        width = image.getWidth();
        height = image.getHeight();
        argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
    }

    /** The pixels of the picture with this handle, or null when there is none. */
    public static NativePixels of(int handle) {
        NativeBitmap bitmap = NativeBitmap.fromNativeInstance(handle);
        Bitmap image = bitmap == null ? null : bitmap.getImage();
        return image == null ? null : new NativePixels(bitmap, image);
    }

    /** Puts the (changed) pixels back into the NativeBitmap. */
    public boolean store() {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(argb, 0, width, 0, 0, width, height);
        bitmap.setImage(image);
        return true;
    }

    /** The engine stand-ins' skin rule: red above green above blue, red over 95. */
    public static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        return r > 95 && r > g && g > (argb & 0xff);
    }

    public static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    public static int argb(int alpha, float red, float green, float blue) {
        return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }
}
