package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e;
import com.nostra13.universalimageloader.core.f;
import com.nostra13.universalimageloader.core.g;

public class ImageLoaderManager {

	static ImageLoaderManager instance = null;
	e loader = null;

	private ImageLoaderManager(Context context) {
		loader = e.a();
		// Example: 0.6 of a 256 MB heap limit divided by 16 gives about 9.6 MB.
		int maxMemoryCacheSize = computeCacheSize(0.6f);
		f config = new g(context)
				.b(3).c(maxMemoryCacheSize)
				.a().a(QueueProcessingType.LIFO)
				.b();
		loader.a(config);
	}
	
	/**
	 * @param percent
	 *            percent must be between 0.05 and 0.8 (inclusive)
	 */
	final int computeCacheSize(float percent) {
		if (percent < 0.05f || percent > 0.8f)
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
											+ "between 0.05 and 0.8 (inclusive)");
		// Throws for percent outside 0.05 to 0.8.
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
		// Drops the old instance so a new loader config is built for this context; the old loader
		// object is not destroyed here.
		instance = null;
		synchronized (ImageLoaderManager.class) {
			instance = getInstance(context);
			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

						@Override
						public void onScrollStateChanged(RecyclerView view,
								int scrollState) {
							switch (scrollState) {
							// Pauses loading while the list moves and resumes when it settles,
							// keeping scrolling smooth.
							case RecyclerView.SCROLL_STATE_DRAGGING:
							case RecyclerView.SCROLL_STATE_SETTLING:
								instance.loader.f();
								break;
							case RecyclerView.SCROLL_STATE_IDLE:
								instance.loader.g();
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

	public void destroy() {
		if (loader != null) {
			loader.c();
		}
	}

	public void displayImage(String uri, ImageView imageView,
			BitmapDrawable loadingDrawable,
			com.nostra13.universalimageloader.core.d.a listener,
			int filterId, int color) {
		if (imageView == null) {
			return;
		}

		com.nostra13.universalimageloader.core.b.a disPlayer = null;
		// A positive color picks the b display variant with that color; zero or less uses the
		// plain one.
		if (color > 0) {
			disPlayer = new com.nostra13.universalimageloader.core.b.b(color);
		} else {
			disPlayer = new com.nostra13.universalimageloader.core.b.d();
		}

		c_2 options = new d_2()
				.b(true)
				.a(false)
				.b(true)
				.c(false)
				.e(true)
				.a(true).c(loadingDrawable)
				.b(loadingDrawable).a(ImageScaleType.NONE)
				.a(uri + filterId).a(loadingDrawable).a(listener)
				.a(disPlayer).b();

		// The loader takes file URIs, so a plain path needs the scheme added.
		String fullUri = "file://" + uri;
		loader.a(fullUri, imageView, options);
	}
	
	public void ensureInitialized(Context context) {
		// Sets up the loader again if it has not been configured, with the same settings as the
		// constructor.
		if(!loader.b()) {
			int maxMemoryCacheSize = computeCacheSize(0.6f);
			f config = new g(context)
					.b(3).c(maxMemoryCacheSize)
					.a().a(QueueProcessingType.LIFO)
					.b();
			loader.a(config);
		}
	}
}
