package com.calletro.loader.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;

/**
 * An ImageView that shows the image of a holder, loaded through ImageLoader. A new holder cancels
 * the load still running for the previous one.
 */
public class APNetworkImageView extends ImageView implements APImageListener {
	/** The running load; ClearingImageListener clears it once the load ends. */
	ImageLoader _imageLoader;

	public APNetworkImageView(Context context) {
		super(context);
	}

	public APNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public APNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageHolder(ImageHolder holder) {
		if (_imageLoader != null) {
			_imageLoader.cancel();
		}
		setImageDrawable(null);
		_imageLoader = new ImageLoader(new ClearingImageListener(this, this), new ImageHolder[]{holder});
		_imageLoader.loadImages();
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageHolder[] holders) {
		setImageDrawable(holders[0].getDrawable());
	}

	@Override
	public void handleException(Exception e) {
	}

	@Override
	public void onRequestSent(ImageHolder holder) {
	}
}
