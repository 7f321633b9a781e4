/*
 * Abstract PagerAdapter base that maps pager positions onto a list of ImageHolder items and loads
 * each image asynchronously, acting as its own APImageListener. Subclasses build pages in
 * instantiateItem and call setImage, which records the target ImageView under the image id and
 * starts a plain or scaled load. onTaskComplete later finds the view by the same id and sets the
 * drawable. In cyclic mode with more than one holder, the pager reports a very large count and
 * translateCyclicPosition folds positions back onto the list.
 */
package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.datastructure.CyclicArrayList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The implementation of this adapter is a limited version of LazyImageAdapter.
 * The intent is to support view pagers and other scenarios where listening is required
 */
public abstract class ImagePagerAdapter extends PagerAdapter implements APImageListener{
	/**
	 * Page count reported in cyclic mode so that swiping appears endless; positions are folded
	 * back onto the list with modulo.
	 */
	protected static final int CYCLIC_SIZE = 1000000;
	protected LayoutInflater inflater;
	protected ArrayList<ImageHolder> holders; 
	/**
	 * Maps an image id to the view waiting for that image; setImage fills it and onTaskComplete
	 * reads it. A second setImage with the same id replaces the earlier view.
	 */
	protected HashMap<String, ImageView> imageId2Image;
	protected Drawable placeHolder;
	private boolean _isCyclic;
	private boolean _isRTL;
	protected Context context;
    protected HashMap<Integer,OnClickListener> viewId2Listener;

	
	protected OnClickListener imageClickListener, itemClickListener;
	protected int mImageWidth, mImageHeight;

	public ImagePagerAdapter(Context context, ArrayList<ImageHolder> holders) {
		this(context, holders, false);
	}
	
	
	public ImagePagerAdapter(Context context, ArrayList<ImageHolder> holders, int width, int height) {
		this(context, holders, false, width, height);
	}
	
	
	public ImagePagerAdapter(Context context, ArrayList<ImageHolder> holders, boolean isCyclic){
		this(context, holders, isCyclic, 0, 0);
	}

	/**
	 * In cyclic mode the list is wrapped in a CyclicArrayList; otherwise the caller's list is kept
	 * as is, so a later setHolders call changes the caller's list too.
	 */
	public ImagePagerAdapter(Context context, ArrayList<ImageHolder> holders, boolean isCyclic, int width, int height){
		_isCyclic = isCyclic;
		if (_isCyclic){
			this.holders = new CyclicArrayList<ImageHolder>(holders);
		} else {
			this.holders = holders;
		}
		this.context = context;
		this.inflater = OSUtil.getLayoutInflater(context);
		imageId2Image = new HashMap<String, ImageView>(holders.size());
		mImageWidth = width;
		mImageHeight = height;
	}
	
	/**
	 * _isRTL is set after delegation to the three-argument constructor, so width and height stay 0
	 * and images load unscaled.
	 */
	public ImagePagerAdapter(Context context, ArrayList<ImageHolder> holders, boolean cyclic, boolean isRTL){
		this(context,holders,cyclic);
		this._isRTL = isRTL;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		// Example: cyclic with 4 holders reports 1000000 pages; with a single holder the real size
		// 1 is returned instead.
		return _isCyclic && holders.size()>1 ? CYCLIC_SIZE:holders.size();
	}
	
	public int getCyclicCount(){
		return holders.size();
	}
	
	public int getFirstItemPosition(){
		// Starts near the middle, on a position that maps to index 0. With 4 holders: 1000000/2 =
		// 500000, /4 = 125000, *4 = 500000. RTL subtracts 1 to give 499999, which maps to index 3,
		// the last item. Outside cyclic mode, RTL starts at size-1 and otherwise at 0.
		return _isCyclic && holders.size()>1 ?  CYCLIC_SIZE/2/holders.size()*holders.size()- (_isRTL ? 1:0):_isRTL? holders.size()-1:0;
	}
	
	public ImageHolder getItem(int position){
		return holders.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
		// recreate it.
		return POSITION_NONE;
	}

	public Drawable getPlaceHolder(){
		return placeHolder;
	}

	@Override
	public void handleException(Exception e) {
		System.out.println(e.toString());
	}

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * Each call builds its own ImageLoader for one holder with this adapter as listener, so the
	 * result comes back through onTaskComplete as a one-element array.
	 */
	protected void loadImage(ImageHolder holder){
		ImageLoader loader = new ImageLoader(this,new ImageHolder[]{holder});
		loader.loadImages();
	}

	/**
	 * Here the caller's listener receives the result instead of this adapter, so imageId2Image is
	 * neither read nor updated.
	 */
	protected void loadImage(ImageHolder holder, AsyncTaskListener<ImageHolder[]> listener){
		ImageLoader loader = new ImageLoader(listener,holder);
		loader.loadImages();
	}

	protected void loadScaledImage(ImageHolder holder, int width, int height){
		ImageLoader loader = new ImageLoader(this,new ImageHolder[]{holder});
		loader.loadScaledImages(width, height);
	}

	@Override
	public void onRequestSent(ImageHolder holder) {
	}

	@Override
	public void onTaskComplete(ImageHolder[] holders) {
		// Only the first holder is read, which matches the single-holder loads above. The view
		// must already be registered by setImage under the same id, because get returns null
		// otherwise.
		String imageId = holders[0].getImageId();
		Drawable drawable = holders[0].getDrawable();
		imageId2Image.get(imageId).setImageDrawable(drawable);
	}

	
	@Override
	public void onTaskStart() {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public void setHolders(List<ImageHolder> holders){
		// The copy comes first because the argument may be this.holders itself, and clear would
		// empty it before addAll ran.
		List<ImageHolder> copy = new ArrayList<ImageHolder>(holders);
		this.holders.clear();
		this.holders.addAll(copy);
	}

	public void setImage(ImageHolder holder, ImageView view) {
		String imageId = holder.getImageId();
		imageId2Image.put(imageId, view);
		// Both dimensions must be positive for a scaled load; the constructors without a size pass
		// 0 and 0.
		if(mImageWidth > 0 && mImageHeight > 0) {
			loadScaledImage(holder,mImageWidth, mImageHeight);
		}
		else {
			loadImage(holder);
		}
	}

	public void setOnImageClickListener(OnClickListener imageClickListener){
		this.imageClickListener = imageClickListener;
	}

	public void setOnItemClickListener(OnClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	public void setPlaceHolder(Drawable placeHolder){
		this.placeHolder = placeHolder;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}
	
	public int translateCyclicPosition(int actualPosition){
		// Example: with 4 holders, position 499999 maps to 3 and 500000 maps to 0.
		return actualPosition % holders.size();
	}
}
