package com.calletro.loader.image;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;

/**
 * ClearingImageListener nullifies the _imageLoader field in
 * APNetworkImageView when image loading completes or fails,
 * and forwards the calls to the wrapped listener.
 */
class ClearingImageListener implements APImageListener {
	final APNetworkImageView view;
	final APImageListener listener;
	
	ClearingImageListener(APNetworkImageView view, APImageListener listener) {
		this.view = view;
		this.listener = listener;
	}
	
	public void forwardComplete (ImageHolder[] holders) {
		// The view's loader reference is cleared before forwarding, on both completion and error.
		this.view._imageLoader = null;
		this.listener.onTaskComplete(holders);
	}

	@Override
	public void onRequestSent (ImageHolder holder) {
		this.listener.onRequestSent(holder);
	}

	@Override
	public void handleException (Exception e) {
		this.view._imageLoader = null;
		this.listener.handleException(e);
	}

	@Override
	public void onTaskStart() {}

	@Override
	public void onTaskComplete(ImageHolder[] input) {
		forwardComplete(input);
	}

}
