/*
 * The app's own image loader helper, not a class of Universal Image Loader: it sets the shared
 * ImageLoader up and builds the display options the app's screens use, on the library's public API.
 */
package com.nostra13.universalimageloader.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Holds only static helpers, all named a and told apart by their parameters: (Context, boolean,
 * boolean) initialises the loader, three ints build plain options, and two ints build fade-in
 * options.
 */
public class b {

	/**
	 * Sets the shared loader up with the default memory cache and a disk cache under the app's cache
	 * directory (on external storage when preferExternal); writeLogs turns the loader's debug logs on.
	 */
	public static void a(Context context, boolean preferExternal, boolean writeLogs) {
		// UnlimitedDiskCache removes no files by size, so this folder keeps every image saved to
		// it.
		File cacheDir = new File(StorageUtils.getCacheDirectory(context, preferExternal), "uil-images");
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(cacheDir));
		if (writeLogs) {
			builder.writeDebugLogs();
		}
		// ImageLoader.getInstance() is the library's process-wide loader, and this init must run
		// before any image is displayed through it.
		ImageLoader.getInstance().init(builder.build());
	}

	/** Options cached in memory and on disk that show the given drawables (0 for none) while loading, for an empty uri and on failure. */
	public static DisplayImageOptions a(int loadingRes, int emptyRes, int failRes) {
		// A new options object is built on every call, so a screen that displays many images can
		// build one and keep it.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** Options cached in memory and on disk that show imageRes until the image is there and then fade it in over fadeMillis. */
	public static DisplayImageOptions a(int fadeMillis, int imageRes) {
		// One drawable stands for loading, empty uri and failure. fadeMillis goes to
		// FadeInBitmapDisplayer; 300, for example, fades the image in over 0.3 seconds.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes)
				.showImageOnFail(imageRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(fadeMillis))
				.build();
	}
}
