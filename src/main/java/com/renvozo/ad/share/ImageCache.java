/*
 * Turns an image URL into a local file in the app cache directory. It downloads the image unless
 * the same cache key was marked within the last minute and the file already exists. The mark is a
 * timestamp stored in the "setting" preferences.
 */
package com.renvozo.ad.share;

import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.library.util.storage.StoragePathUtils;

import java.io.File;

/**
 * 分享中的图片缓存
 */
public class ImageCache {

	/**
	 *  如果未下载该图片，则在这里下载并加入缓存
	 *
	 * @param cacheKey
	 * 	下载标记的键，标记后一分钟内直接复用本地已下载的图片
	 *
	 * @return 本地图片路径，失败时为 null
	 */
	public static String getCachedImage(String imgUrl, String cacheKey){
		String imgPath = null;
		if(!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(cacheKey)) {

			File dir = StoragePathUtils.getCacheDir(MyxjApplication.getApplication());
			// The name is the URL's hash, so equal URLs share one file; a hash of -5 gives
			// "-5.thm".
			String filename = String.valueOf(imgUrl.hashCode()) + ".thm";

			File resultFile = null;
			if(dir!=null) {
				resultFile = new File(dir, filename);
			}

			if(isRecentlyDownloaded(cacheKey) && resultFile!=null && resultFile.exists()) {
				imgPath = resultFile.getAbsolutePath();
				return imgPath;
			}

			// A result code of 0 counts as success; only then is the path returned and the key
			// stamped.
			if(
					resultFile!=null &&
							HttpFactory.getGetter().downloadFileSync(MyxjApplication.getApplication(), imgUrl, resultFile.getAbsolutePath(), null).getCode() == 0){
				imgPath = resultFile.getAbsolutePath();
				markDownloaded(cacheKey);
			}
		}
		return imgPath;
	}

	public static String CACHE_KEY_PREFIX = "AD_SHARE_";

	private static void markDownloaded(String cacheKey){
		PreferenceUtils.putLong("setting", CACHE_KEY_PREFIX+cacheKey, System.currentTimeMillis());
	}

	private static boolean isRecentlyDownloaded(String cacheKey){
		// With no stored time, the default of -1 makes the gap far above 60000 ms, so the key
		// reads as not recent.
		long lastDownloadTime = PreferenceUtils.getLong("setting", CACHE_KEY_PREFIX+cacheKey, -1L);

		// 一分钟
		long VALIDATE = 60 * 1000L;

		long now = System.currentTimeMillis();

		if((now - lastDownloadTime) > VALIDATE){
			return false;
		}else{
			return true;
		}

	}
}
