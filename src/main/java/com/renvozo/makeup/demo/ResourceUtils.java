/*
 * Android helpers for looking up resource ids by name and turning image Uris into file paths.
 */
package com.renvozo.makeup.demo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ResourceUtils {

	/**
	 * 按名称查找本应用的资源id，找不到时返回0
	 * @param type 资源类型，如 "id"、"layout"
	 */
	public static int getIdentifier(Context context, String type, String name) {
		// getIdentifier takes the name before the type, the reverse of this method's parameters,
		// and only this app's package is searched.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 取得图片Uri对应的文件路径：file:// 直接取路径，content:// 查询媒体库的 DATA 列；取不到时返回null
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Schemes other than file, content included, go to this query. A null cursor or an empty
		// result leaves the path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
