/*
 * Opens an input stream for a Context; implementations may throw FileNotFoundException.
 */
package com.renvozo.library.util.stream;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 输入流提供器
 */

public interface StreamProvider {
    InputStream openStream(Context context) throws FileNotFoundException;
}
