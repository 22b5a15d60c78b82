/*
 * Wraps the shared Universal Image Loader singleton. The first getInstance call configures it with
 * a LIFO task queue and a memory cache sized from the heap limit. displayImage loads a local file
 * into an ImageView with a per-call pre-processor and displayer. attachTo also hooks a
 * RecyclerView so loading pauses while the list is dragged or settling and resumes when it goes
 * idle. The static instance is shared, and each attachTo call replaces it.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class ImageLoaderManager {

	/**
	 * Created lazily by getInstance and replaced by attachTo.
	 */
	static ImageLoaderManager instance = null;
	ImageLoader loader = null;

	private ImageLoaderManager(Context context) {
		loader = ImageLoader.getInstance();
		// 0.6 lies within the range computeCacheSize accepts, so construction does not throw here.
		int maxMemoryCacheSize = computeCacheSize(0.6f);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).memoryCacheSize(maxMemoryCacheSize)
				.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		loader.init(config);
	}
	
	/**
	 * @param percent
	 *            percent must be between 0.05 and 0.8 (inclusive)
	 */
	final int computeCacheSize(float percent) {
		// The result is in bytes: percent of the VM heap limit, divided by 16. With a 256 MB limit
		// and 0.6, 0.6 × 268435456 / 16 = 10066329.6, which rounds to 10066330.
		if (percent < 0.05f || percent > 0.8f)
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
											+ "between 0.05 and 0.8 (inclusive)");
		return Math.round(percent * Runtime.getRuntime().maxMemory() / 16);
	}

	public static final synchronized ImageLoaderManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderManager(context);
		}
		return instance;
	}

	public static final ImageLoaderManager attachTo(
			RecyclerView recyclerView, Context context) {
		// Clearing the field makes getInstance build a new manager, which runs the loader
		// configuration again.
		instance = null;
		synchronized (ImageLoaderManager.class) {
			instance = getInstance(context);
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(RecyclerView view,
								int scrollState) {
							// The listener reads the static instance when each callback fires, so
							// it acts on whichever manager was created last.
							switch (scrollState) {
							case RecyclerView.SCROLL_STATE_DRAGGING:
							case RecyclerView.SCROLL_STATE_SETTLING:
								instance.loader.pause();
								break;
							case RecyclerView.SCROLL_STATE_IDLE:
								instance.loader.resume();
								break;
							}
						}

						@Override
						public void onScrolled(RecyclerView view, int dx,
								int dy) {

						}
					});
		}
		return instance;
	}

	/**
	 * Only the memory cache is cleared; the loader itself stays initialised.
	 */
	public void destroy() {
		if (loader != null) {
			loader.clearMemoryCache();
		}
	}

	public void displayImage(String uri, ImageView imageView,
			BitmapDrawable loadingDrawable,
			BitmapProcessor listener,
			int filterId, int color) {
		// A null view is ignored without starting a load.
		if (imageView == null) {
			return;
		}

		BitmapDisplayer disPlayer = null;
		// A positive value picks the rounded displayer with that corner radius; zero or less uses
		// the plain one.
		if (color > 0) {
			disPlayer = new RoundedBitmapDisplayer(color);
		} else {
			disPlayer = new SimpleBitmapDisplayer();
		}

		// The public loader has no per-call cache key, so a memory entry would be shared by every
		// filterId of the same uri: the processed thumbnails are therefore not kept in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.resetViewBeforeLoading(false)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.resetViewBeforeLoading(true).showImageOnFail(loadingDrawable)
				.showImageForEmptyUri(loadingDrawable).imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(loadingDrawable).preProcessor(listener)
				.displayer(disPlayer).build();

		String fullUri = "file://" + uri;
		loader.displayImage(fullUri, imageView, options);
	}
	
	public void ensureInitialized(Context context) {
		// Applies the same configuration as the constructor, but only while the loader reports it
		// is not yet initialised.
		if(!loader.isInited()) {
			int maxMemoryCacheSize = computeCacheSize(0.6f);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(3).memoryCacheSize(maxMemoryCacheSize)
					.denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			loader.init(config);
		}
	}
}
