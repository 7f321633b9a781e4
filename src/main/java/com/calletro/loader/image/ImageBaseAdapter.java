package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.anim.AnimationsUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A list adapter that inflates mIdMapper's item layout for each holder, tags the row with its
 * holder and loads the holder's image into the mapped image view (scaled to mImageWidth x
 * mImageHeight when both are set, faded in when fadeInAnimationFlag is set and the image was
 * fetched rather than cached).
 */
public class ImageBaseAdapter extends BaseAdapter {
	protected final int fadeInAnimationFlag = 1;
	protected int animationFlags = 0;
	protected Context mContext;
	protected List<ImageHolder> mImageHolders;
	protected Mapper mIdMapper;
	protected int mImageWidth, mImageHeight;
	/** The load running for each image view, cancelled when the view is reused. */
	private final HashMap<ImageView, ImageLoader> loaders = new HashMap<ImageView, ImageLoader>();

	public ImageBaseAdapter(Context context, List<ImageHolder> imageHolders, Mapper idMapper) {
		this.mContext = context;
		this.mImageHolders = imageHolders;
		this.mIdMapper = idMapper;
	}

	public void setImageHolders(List<ImageHolder> imageHolders) {
		this.mImageHolders = imageHolders;
	}

	@Override
	public int getCount() {
		return mImageHolders.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageHolders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder holder = mImageHolders.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.itemLayoutName), parent, false);
		}
		convertView.setTag(holder);
		View imageView = convertView.findViewById(mIdMapper.imageViewId);
		if (imageView instanceof ImageView) {
			loadImage((ImageView) imageView, holder);
		}
		return convertView;
	}

	private void loadImage(ImageView imageView, ImageHolder holder) {
		ImageLoader previous = loaders.remove(imageView);
		if (previous != null) {
			previous.cancel();
		}
		ImageLoader loader = new ImageLoader(new ViewImageListener(imageView), new ImageHolder[]{holder});
		loaders.put(imageView, loader);
		if (mImageWidth > 0 && mImageHeight > 0) {
			loader.loadScaledImages(mImageWidth, mImageHeight);
		}
		else {
			loader.loadImages();
		}
	}

	/** Sets the loaded image on its view. */
	private class ViewImageListener implements APImageListener {
		private final ImageView imageView;
		private boolean fetched;

		ViewImageListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onTaskStart() {
		}

		@Override
		public void onRequestSent(ImageHolder holder) {
			fetched = true;
		}

		@Override
		public void onTaskComplete(ImageHolder[] holders) {
			loaders.remove(imageView);
			Drawable drawable = holders[0].getDrawable();
			if (fetched && (animationFlags & fadeInAnimationFlag) != 0) {
				AnimationsUtil.startFadeInAnimation(imageView, drawable);
			}
			else {
				imageView.setImageDrawable(drawable);
			}
		}

		@Override
		public void handleException(Exception e) {
			loaders.remove(imageView);
		}
	}

	/** Names the item layout and the id of its image view. */
	public static class Mapper {
		public String itemLayoutName;
		public int imageViewId;

		public Mapper(String itemLayoutName, int imageViewId) {
			this.itemLayoutName = itemLayoutName;
			this.imageViewId = imageViewId;
		}
	}
}
