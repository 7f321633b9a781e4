/*
 * Memory cache of bitmaps keyed by URL whose limit is measured in bytes, not in number of entries.
 */
package com.calletro.util.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.calletro.loader.image.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Row bytes times height: a bitmap 50 rows high with 400-byte rows counts as 20000, so
		// maxSize is a byte budget.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {

		Bitmap bitmap = get(url);

		// A recycled bitmap counts as a miss, but its entry stays in the cache.
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		} else {
			return bitmap;
		}
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

}
