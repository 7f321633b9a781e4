package com.calletro.loader.image;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.APLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An adapter whose image views are registered by image id and filled when their image arrives.
 * Subclasses build the views, register them in imageId2Image and call loadImage.
 */
public abstract class LazyImageAdapter extends BaseAdapter implements APImageListener {
	private static final String TAG = "LazyImageAdapter";
	protected Activity mContext;
	protected ArrayList<ImageHolder> mImageHolders;
	protected HashMap<String, ImageView> imageId2Image = new HashMap<String, ImageView>();

	public LazyImageAdapter(Activity activity, ArrayList<ImageHolder> list) {
		this.mContext = activity;
		this.mImageHolders = list;
	}

	@Override
	public Object getItem(int position) {
		return mImageHolders.get(position);
	}

	protected void loadImage(ImageHolder holder) {
		new ImageLoader(this, new ImageHolder[]{holder}).loadImages();
	}

	/** Starts or stops the view's drawable when it is an animation, once the view is laid out. */
	protected void toggleLoadingAnimation(ImageView view, boolean start) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			view.post(new AnimationToggler(this, start, (AnimationDrawable) drawable));
		}
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onRequestSent(ImageHolder holder) {
	}

	@Override
	public void onTaskComplete(ImageHolder[] holders) {
		for (ImageHolder holder : holders) {
			ImageView view = imageId2Image.get(holder.getImageId());
			if (view != null) {
				toggleLoadingAnimation(view, false);
				view.setImageDrawable(holder.getDrawable());
			}
		}
	}

	@Override
	public void handleException(Exception e) {
		APLogger.warn(TAG, "image not loaded: " + e);
	}
}
