/*
 * Every DisplayImage call first records the URL for the view and answers from the shared cache
 * when it can. Otherwise it fetches on a pool of five threads shared by all loaders. A fetched
 * bitmap is cached, then set on the main thread only if the view still maps to that URL. A reused
 * list cell therefore never shows an older request.
 */
package com.cyrenia.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL off the main thread, keeps each loaded bitmap in memory and sets it on the
 * ImageView on the main thread. An ImageView shows only the URL it was last asked for.
 */
public class ImageLoader {

	/**
	 * Static, so every loader shares the cache; nothing here removes an entry.
	 */
	static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	static ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Weak keys let views that are no longer referenced drop out of the map.
	 */
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed fetch caches nothing and leaves the view unchanged, so a later call for
				// the URL tries again.
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	Bitmap getBitmap(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				// Closes the stream even when decoding throws.
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
