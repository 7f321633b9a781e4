/*
 * Forwards image loading events to a CacheManager.CachingRequestListener. It caches the loaded
 * image in the manager's imageId2Image map under imageId before passing it on, so the manager can
 * serve later requests for that id itself.
 */
package com.calletro.util.cache;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
* Wrapping listener for the images loading
*/
class ImageCachingListener implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	final String imageId;
	final CacheManager cacheManager;
	final CacheManager.CachingRequestListener listener;

	ImageCachingListener(CacheManager cacheManager, CacheManager.CachingRequestListener listener, String imageId) {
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
		// Takes only the first holder, so an empty array throws. A drawable that is not a
		// BitmapDrawable fails the cast before the listener is called.
		Drawable drawable = images[0].getDrawable();
		cacheManager.imageId2Image.put(imageId, (BitmapDrawable) drawable);
		listener.onResult(drawable);
	}

	@Override
	public void handleException(Exception e) {
		// Errors reach the listener directly and leave the cache untouched.
		listener.handleException(e);
	}
}
