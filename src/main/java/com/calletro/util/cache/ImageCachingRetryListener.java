/*
 * Relays image loading events to a CacheManager.CachingRequestListener. It puts the loaded image
 * into the manager's imageId2Image map under imageId before handing it over, so the manager can
 * answer later requests for that id from the map.
 */
package com.calletro.util.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
* Wrapping listener for the images loading
*/
class ImageCachingRetryListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	final String imageId;
	final CacheManager cacheManager;
	final CacheManager.CachingRequestListener listener;

	ImageCachingRetryListener(CacheManager cacheManager, CacheManager.CachingRequestListener listener, String imageId) {
		super();
		this.cacheManager = cacheManager;
		this.listener = listener;
		this.imageId = imageId;
	}

	@Override
	public void onTaskStart() {
		listener.onRequestSentToServer();
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] images) {
		deliverImages(images);
	}

	public void deliverImages(ImageLoader.ImageHolder[] images) {
		// Uses just the first holder, so an empty array throws. The drawable must be a
		// BitmapDrawable, or the cast fails and the listener gets no result.
		Drawable drawable = images[0].getDrawable();
		cacheManager.imageId2Image.put(imageId, (BitmapDrawable) drawable);
		listener.onResult(drawable);
	}

	@Override
	public void handleException(Exception e) {
		// Errors are forwarded as they are, without caching anything.
		listener.handleException(e);
	}
}
