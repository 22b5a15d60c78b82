/*
 * Decodes an image from the app's assets into an ARGB_8888 Bitmap with dithering off. It returns
 * null when the asset cannot be opened or the data cannot be decoded.
 */
package com.renvozo.realtime.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapAssets {

    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(filename);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, opt);
            // The stream is closed only after decoding. An IOException from open or close is
            // swallowed, leaving bitmap null or as already decoded.
            is.close();
        } catch (IOException e) {

        }
        return bitmap;
    }

}
