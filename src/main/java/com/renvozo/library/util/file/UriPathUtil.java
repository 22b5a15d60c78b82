/*
 * Turns a Uri into a file path by querying its ContentResolver for the media DATA column of the
 * first row.
 */
package com.renvozo.library.util.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri与文件路径的转换
 */
public class UriPathUtil {

    /**
     * 查询Uri对应的文件路径(媒体库的DATA列)
     *
     * @return 查不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Any exception from the query, such as a provider without that column, is printed and
            // leaves the path null. The finally block closes the cursor in every case.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
