/*
 * Lays images out as gallery columns of two: column c is a vertical LinearLayout holding holders
 * 2c and 2c+1, built once and cached by column. Image views are cached by image id and start
 * loading when first created. Touching one stores its row, 0 or 1, in imageLocation, which
 * getItemId then returns. The count is the column count times a large factor, and getView folds
 * positions back with modulo.
 */
package com.calletro.loader.image;

import android.app.Activity;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * TwoRowImageAdapter loads images lazily and displays
 * them in two rows attached to the same view unit.
 */
public class TwoRowImageAdapter extends LazyImageAdapter {
	private static final long BOTTOM_IMAGE = 1L;
	private static final int MULTIPLIER = 1000000;
	private static final long UPPER_IMAGE = 0L;
	OnTouchListener onTouchListener;
	protected HashMap<String, ViewGroup> tag2TableView = new HashMap<String, ViewGroup>();
	long imageLocation = 0L;
	LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(160, 100);
	/**
	 * Sizes are in pixels as given; -2 is WRAP_CONTENT, so the column container's height follows
	 * its two images.
	 */
	Gallery.LayoutParams containerLayoutParam = new Gallery.LayoutParams(190, -2);

	public TwoRowImageAdapter(Activity activity, ArrayList<ImageHolder> list) {
		super(activity, list);
	}

	// number of columns, each holding two images
	private int actualItemSize() {
		// Rounds size/2 up: 5 holders give 2 + 1 = 3 columns, the last one holding a single image.
		int size = mImageHolders.size();
		int half = size / 2;
		return size % 2 + half;
	}

	private ImageView getImage(int index) {
		ImageView view;
		if (index < mImageHolders.size()) {
			ImageHolder holder = mImageHolders.get(index);
			String imageId = holder.getImageId();
			if (imageId2Image.containsKey(imageId)) {
				view = imageId2Image.get(imageId);
			} else {
				int row = index % 2;
				view = new ImageView(mContext);
				view.setTag(holder);
				view.setLayoutParams(itemLayoutParams);
				view.setScaleType(ImageView.ScaleType.CENTER);
				view.setImageResource(OSUtil.getDrawableResourceIdentifier("image_loading"));
				view.setFocusable(false);
				view.setOnTouchListener(new RowTouchListener(this, row));
				toggleLoadingAnimation(view, true);
				view.setPadding(5, 5, 5, 5);
				imageId2Image.put(imageId, view);
				loadImage(holder);
			}
		} else {
			// An index past the list is the lower slot of the last column when the count is odd; a
			// blank view of the same size keeps that column's layout even.
			view = new ImageView(mContext);
			view.setLayoutParams(itemLayoutParams);
		}
		return view;
	}

	@Override
	public int getCount() {
		return actualItemSize() * MULTIPLIER;
	}

	@Override
	public long getItemId(int position) {
		// Returns the row of the last touched image rather than a value derived from position.
		return imageLocation;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Example: 5 holders give 3 columns, so position 7 gives column 1, which shows images 2
		// and 3.
		int column = position % actualItemSize();
		String tag = "" + column;
		LinearLayout layout;
		// Cached layouts are returned whatever convertView holds, so each column's views are built
		// and loaded only once.
		if (tag2TableView.containsKey(tag)) {
			layout = (LinearLayout) tag2TableView.get(tag);
		} else {
			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(containerLayoutParam);
			layout.setPadding(10, 5, 10, 5);
			ImageView upperImage = getImage(column * 2);
			ImageView bottomImage = getImage(column * 2 + 1);
			layout.addView(upperImage);
			layout.addView(bottomImage);
			tag2TableView.put(tag, layout);
		}
		return layout;
	}

	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}
}
