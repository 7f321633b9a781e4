/*
 * Serves as the abstract base for the app's component views. `init` stores the component metadata
 * and inflates the layout resource chosen from the component type and style, and subclasses supply
 * `load`. Shared helpers trim holder lists, show the configured empty message and build holders
 * for broadcasters or favorites. The hosting fragment is kept only through a weak reference.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ComponentLayout extends RelativeLayout {

	/**
	 * Lets `onLayout` apply the height sizing only on the first layout pass.
	 */
	boolean flag = true;

	AsyncTaskListener componentDataLoadedListener;

	CustomTextView emptyText;


	ImageView backgroudView;

	private WeakReference<Fragment> fragmentContainer;

	private ComponentMetaData mMetaData;

	public ComponentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComponentLayout(Context context) {
		super(context);
	}

	public void init(ComponentMetaData metaData) {
		setMetaData(metaData);

		ComponentMetaData.ComponentType type = getMetaData().getComponentType();
		String layout = getMetaData().getComponentStyle().getComponentLayout();

		int layoutId = getMetaData().getComponentStyle().getConponentLayoutId(type, layout);
		inflateComponentLayout(layoutId);
	}

	public abstract void load();

	protected void inflateComponentLayout(int id) {
		inflateComponentLayout(id, true);
	}

	/**
	 * Reads the aspect ratio from `mMetaData`, so the metadata must be set first, as `init` does.
	 */
	protected View inflateComponentLayout(int id, boolean attachToRoot) {
		View view = LayoutInflater.from(this.getContext()).inflate(id,
				this, attachToRoot);
		ComponentsUtil.setComponentLayoutHeightSize(view, mMetaData.getAspectRatio());
		return view;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (flag) {
			ComponentsUtil.setComponentLayoutHeightSize(this);
			flag = false;
		}
		super.onLayout(changed, l, t, r, b);
	}

	public ComponentMetaData getComponentMetaData() {
		return getMetaData();
	}

	/**
	 * Removes from index `maxItems` until only `maxItems` items remain. For example, 7 items with
	 * a maximum of 5 removes index 5 twice. A `maxItems` of zero or less means no limit. The list
	 * is changed in place.
	 */
	public static void removeExtraItems(List<ImageHolder> holders , int maxItems){

		if( maxItems > 0 && holders.size() > maxItems){
			int numOfItemsToRemove = holders.size() - maxItems;

			for (int i = 0; i < numOfItemsToRemove; i++) {
				holders.remove(maxItems);
			}
		}
	}


	/**
	 * Does nothing until a subclass has assigned `emptyText`. When shown without configured text,
	 * the view keeps its current text.
	 */
	protected void displayEmptyTextView(boolean show){
		if(emptyText != null ){
			if(show){
				emptyText.setVisibility(View.VISIBLE);
				if(getMetaData().getEmptyText() != null){
					emptyText.setText(StringUtil.getTextFromKey(getMetaData().getEmptyText()));	
				}
				
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	protected ArrayList<ImageHolder> getBroadcastersHolders(ComponentMetaData metaData) {
		ComponentsUtil.setComponentBackgroundColor(getContext(), metaData,
				null, backgroudView);
		return ImageHoldersUtil.createBroadcasterImageHolders( AppData.getAPAccount().getBroadcasters());
	}

	/**
	 * Each favorite keeps its own URL unless the metadata yields a non-null replacement for it.
	 */
	protected ArrayList<ImageHolder> getFavoritesHolders(ComponentMetaData metaData) {
		ComponentsUtil.setComponentBackgroundColor(getContext(), metaData,
				null, backgroudView);

		ArrayList<ImageHolder> holders = FavoritesClientUtil.getFavorites();

		for (ImageHolder imageHolder : holders) {
			String url = ComponentsUtil.getImageUrlFromMetadata(imageHolder, metaData);
			if (url != null) {
				imageHolder.setUrl(url);	
			}
		}
		return holders;
	}



	public void setFragmentContainer(Fragment fragment) {
		// A weak reference keeps this view from holding the fragment in memory.
		// `getFragmentContainer` returns null once the fragment is collected and throws if no
		// fragment was ever set.
		fragmentContainer = new WeakReference<Fragment>(fragment);
	}

	public Fragment getFragmentContainer() {
		return fragmentContainer.get();
	}
	
	public void setComponentDataLoadedListener(
			AsyncTaskListener componentDataLoadedListener) {
		this.componentDataLoadedListener = componentDataLoadedListener;
	}
	
	public AsyncTaskListener getComponentDataLoadedListener() {
		return componentDataLoadedListener;
	}
	
	public ComponentMetaData getMetaData() {
		return mMetaData;
	}
	
	public void setMetaData(ComponentMetaData data) {
		mMetaData = data;
	}
}
