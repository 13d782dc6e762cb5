/*
 * Configures the Universal Image Loader singleton once through initImageLoader and lazily builds
 * the shared avatar display options. Loads that do not pass their own options fall back to the
 * defaults set here; avatar loads use getUserHeaderDisplay instead.
 */
package com.ixnezo.project.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yjlc.qinghong.R;

/**
 * Image cache setup: configures Universal Image Loader and holds the shared display options.
 */
public class CacheManager {

	private static DisplayImageOptions userHeaderDisplay;

	public static void initImageLoader(Context context) {
		// Defaults cache every image in memory and on disk and decode to RGB_565, which takes 2
		// bytes per pixel instead of ARGB_8888's 4.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache is a 2 MB
		// LRU that keeps one decoded size per URL, and the disk cache holds 50 MB under MD5-hashed
		// file names. LIFO makes the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		// ImageLoader must be initialised before any display call, so this has to run before the
		// first image is shown.
		ImageLoader.getInstance().init(config);
	}

	/** Avatar options: a grey placeholder while loading, for no URL and on failure. */
	public static DisplayImageOptions getUserHeaderDisplay() {
		// Built on the first call and reused after that.
		if (userHeaderDisplay == null) {
			userHeaderDisplay = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_user_header)
					.showImageForEmptyUri(R.drawable.default_user_header)
					.showImageOnFail(R.drawable.default_user_header)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return userHeaderDisplay;
	}
}
