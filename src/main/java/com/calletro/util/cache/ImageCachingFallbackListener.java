/*
 * Passes image loading events on to a CacheManager.CachingRequestListener. Before handing over the
 * loaded image, it stores that image in the manager's imageId2Image map under imageId, so the
 * manager can answer later requests from that map.
 */
package com.calletro.util.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
* Wrapping listener for the images loading
*/
class ImageCachingFallbackListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	final String imageId;
	final CacheManager cacheManager;
	final CacheManager.CachingRequestListener listener;

	ImageCachingFallbackListener(CacheManager cacheManager, CacheManager.CachingRequestListener listener, String imageId) {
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
		// Only the first holder is used, so an empty array throws. The drawable must be a
		// BitmapDrawable, or the cast fails before the listener hears anything.
		Drawable drawable = images[0].getDrawable();
		cacheManager.imageId2Image.put(imageId, (BitmapDrawable) drawable);
		listener.onResult(drawable);
	}

	@Override
	public void handleException(Exception e) {
		// Failures are passed on unchanged and nothing is cached.
		listener.handleException(e);
	}

}
