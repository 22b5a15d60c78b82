/*
 * Supplies an InputStream for one image file path, for use as a StreamProvider in bitmap decoding;
 * openStream returns null instead of a stream when the path is null, empty or not accepted by
 * BitmapUtil.isValidImage.
 */
package com.renvozo.myxj.camera.util;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.StreamUtils;
import com.renvozo.library.util.stream.StreamProvider;

import java.io.FileNotFoundException;
import java.io.InputStream;

class BitmapStreamProvider implements StreamProvider {

    private String imagePath;

    public BitmapStreamProvider(String path) {
        super();
        imagePath = path;
    }

    @Override
    public InputStream openStream(Context context) throws FileNotFoundException {
        // The empty check runs first, so isValidImage is never called with a null or empty path.
        if (!TextUtils.isEmpty(imagePath) && BitmapUtil.isValidImage(imagePath)) {
            return StreamUtils.getStream(imagePath);
        } else {
            return null;
        }
    }

}
