/*
 * Provides a static helper that clips a bitmap to a rounded rectangle with a Porter-Duff
 * compositing pass.
 */
package com.renvozo.myxj.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Bitmap helpers for dialog backgrounds.
 */
public class BitmapUtils {

    /**
     * Returns a copy of source with its corners rounded by radius pixels; the corners are
     * transparent. With recycleSource the source is recycled afterwards. Null gives null.
     */
    public static Bitmap getRoundedBitmap(Bitmap source, int radius, boolean recycleSource) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 gives the new bitmap an alpha channel, and it starts fully transparent, so the
        // clipped-off corners stay clear.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The rounded rectangle goes in first as a mask. Only its alpha matters, not the paint
        // colour.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask already has alpha, so the order of these
        // two draws matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        // The source is recycled only after drawBitmap has read it.
        if (recycleSource) {
            source.recycle();
        }
        return output;
    }
}
