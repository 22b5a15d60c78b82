/*
 * Storage and media-library helpers: they check that external storage is mounted and has free
 * space, tell the media scanner or MediaStore about saved images, and widen file permissions.
 * checkSdCardSpace combines isSdCardMounted and hasEnoughSpace with a fixed 25 MB need and shows a
 * toast when either check fails. The two scan helpers log exceptions instead of throwing them.
 */
package com.mt.mtxx.engine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

/**
 * 存储卡相关的工具类
 */
public class StorageUtils {

	private static final String TAG = StorageUtils.class.getSimpleName();

	/**
	 * 通过路径扫描媒体文件，路径为目录时扫描其下的文件
	 */
	public static void scanMedia(String path) {
		try {
			if (!TextUtils.isEmpty(path)) {
				// 判断是文件还是目录
				File file = new File(path);
				// 将文件作为单独旳路徑扫描
				String[] paths = new String[] { path };

				// For a directory, the single-path array is replaced by its direct entries joined
				// to the directory path; for example, /a with photo.jpg gives /a/photo.jpg.
				// Subfolders are listed but not descended into.
				if (file.isDirectory() && file.exists()) {
					// 获取目录下所有的文件
					paths = file.list();
					if (paths != null) {
						for (int i = 0; i < paths.length; i++) {
							paths[i] = path + File.separator + paths[i];
						}
					}
				}
				MediaScannerConnection.scanFile(BaseApplication.getApplication(),
						paths, null, null);
			}
		} catch (Exception e) {
			Debug.logThrowable(e);
		}
	}

	/**
	 * 通过发送广播，请求将文件扫描到媒体库
	 */
	public static void broadcastMediaScan(String path, Context context) {
		try {
			Uri uri = Uri.parse("file://" + path);
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
		} catch (Exception e) {
			Debug.logThrowable(e);
		}
	}

	/**
	 * 判断SD卡是否可用
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 指定磁盘是否还有指定的空间
	 * 
	 * @param needSpaceM
	 *            需要空间大小（MB）
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasEnoughSpace(String path, int needSpaceM) {
		boolean hasSpace = false;
		File dir = new File(path);
		if (!dir.exists()) {
			// 不存在则创建目录
			if (!dir.mkdirs()) {
				return false;
			}
		}
		// Stays -1 if StatFs throws, which makes the space comparison below false.
		long SDCardRemSize = -1;
		try {
			/**
			 * 获取磁盘状态对象
			 */
			StatFs sf = new StatFs(dir.getPath());
			/**
			 * 获取一个block的大小，单位byte
			 */
			final long bSize = sf.getBlockSize();
			/**
			 * 获取磁盘block数目
			 */
			final long bCount = sf.getBlockCount();
			/**
			 * 获取可用的block的数目
			 */
			final long availBlocks = sf.getAvailableBlocks();
			// Free space is converted to KB; for example, 1000 available blocks of 4096 bytes give
			// 4000 KB.
			SDCardRemSize = (availBlocks * bSize) / 1024;
			Debug.d(TAG, "block大小:" + bSize + ",block数目:" + bCount + ",总大小:"
					+ (bCount * bSize / 1024) + "KB");
			Debug.d(TAG, "可用的block数目：:" + availBlocks + ",剩余空间:"
					+ ((availBlocks * bSize) / 1024) + "KB");
		} catch (Exception e) {
			Debug.d(TAG, "SD卡不可用");
			Debug.printThrowable(e);
		}
		// 剩余空间（KB）大于所需空间
		if (SDCardRemSize > (needSpaceM * 1024)) {
			hasSpace = true;
		}
		return hasSpace;
	}

	
	/**
	 * Inserts an image in the ContentProvider
	 * 
	 * @return Uri of the inserted image, or null if the provider is unavailable.
	 */
	public static Uri insertImage(String filePath, Context context) {
		// The name is whatever follows the last slash; a path with no slash is used whole, because
		// lastIndexOf gives -1 and the substring then starts at 0.
		String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		values.put(MediaStore.Images.Media.DATA, filePath);
		long now = System.currentTimeMillis();
		values.put(MediaStore.Images.Media.DATE_TAKEN, now);
		Uri url = null;
		ContentResolver cr = context.getContentResolver();
		// The insert is tried only when a provider client for the external images URI can be
		// acquired; otherwise the method returns null.
		if (cr != null
				&& cr.acquireContentProviderClient(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) != null) {
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
		}
		return url;
	}
	
	/**
	 * 检查SDcard是否有足够空间
	 */
	public static boolean checkSdCardSpace(String path) {
		boolean flag = false;
		if (!StorageUtils.isSdCardMounted()) {
			ToastUtils.showToast(R.string.setting__sd_card_full);
		} else {
			// Both failure paths show the same storage-full toast and return false.
			if (!StorageUtils.hasEnoughSpace(path, 25)) {
				ToastUtils.showToast(R.string.setting__sd_card_full);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Lets other apps, such as the package installer, read a file kept in this app's private
	 * storage.
	 */
	public static void grantExecutePermission(String path) {
		File file = new File(path);
		// Passing false as ownerOnly applies read and execute permission to all users, not only
		// the owner.
		file.setReadable(true, false);
		file.setExecutable(true, false);
	}
	
}
