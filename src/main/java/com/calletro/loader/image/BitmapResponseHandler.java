package com.calletro.loader.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;

/**
 * BitmapResponseHandler sets the loaded bitmap as the drawable of the
 * holder at the given index. A response without a bitmap only reports
 * that the request was sent.
 */
class BitmapResponseHandler implements ImageListener {
	final ImageLoader loader;
	final ImageHolder holder;
	final int index;
	
	BitmapResponseHandler(ImageLoader loader, ImageHolder holder, int index) {
		this.loader = loader;
		this.holder = holder;
		this.index = index;
	}
	
	@Override
	public void onErrorResponse (VolleyError error) {
		// An error advances the same count as a delivered bitmap, passing the error along.
		loader.increaseLoadCount(error);
	}

	@Override
	public void onResponse (ImageContainer response, boolean immediate) {
		Bitmap bitmap = response.getBitmap();
        // Volley can call back immediately with a null bitmap when the image is not cached. That
        // only reports the request; the real bitmap arrives in a later call.
        if (bitmap == null) {
        	loader._imageListener.onRequestSent(holder);
        }
        else {
        	// This writes into the loader's array, so index must be this holder's position in
        	// loader.imageHolders.
        	loader.imageHolders[index].setDrawable(new BitmapDrawable(bitmap));
        	loader.increaseLoadCount(null);
        }
	}

}
