/*
 * Shows one image component inside a container view. After init finds the container and the
 * progress bar, a caller either passes a ready ImageHolder to load(ImageHolder) or calls load().
 * For a CATEGORY source, load() fetches the category asynchronously and CategoryLoadListener turns
 * the result into a holder. Both paths end in populateImageCell, which inflates the configured
 * cell layout into the container, fills it, sizes it and sets its margins, starts the image load
 * and hides the progress bar. init must run before either load, because the container and progress
 * bar fields are only set there.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Simple view used to show image component  
 * @see ComponentLayout  
 *
 */
public class ImageViewComponent extends ComponentLayout {

	/**
	 * Filled by init. populateImageCell inflates with attachToRoot true, so each call adds another
	 * cell to this container rather than replacing the one already there.
	 */
	private ViewGroup imageViewContainer;
	private ProgressBar progressBar;
	
	public ImageViewComponent(Context context) {
		super(context);
	}
	
	public ImageViewComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void init(ComponentMetaData metaData){
		super.init(metaData);
		
		imageViewContainer = (ViewGroup)findViewById(R.id.image_view_container);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
	}
	
	/**
	 * Loads and populates cell layout with given {@link ImageHolder}
	 * */
	public void load(ImageHolder imageHolder){	
		
		populateImageCell(imageHolder);
	}
	
	@Override
	public void load(){		
		
		// Only CATEGORY sources load anything here; every other source type returns at once
		// without touching the views.
		switch (getMetaData().getSourceType()){
		
		case CATEGORY:
			loadCategory();
			break;
		default:
			return;
		}
	}
	
	private void loadCategory(){
		
		// The data source id comes from the component metadata, while the account and broadcaster
		// ids are app-wide properties.
		APCategoryLoader categoryLoader 
    		= new APCategoryLoader(new CategoryLoadListener(), 
    								getMetaData().getDataSourceId(), 
    								AppData.getProperty("accountId"),
    								AppData.getProperty("broadcasterId"));
	
		categoryLoader.loadBean();
	}
	
	private class CategoryLoadListener implements AsyncTaskListener{
		
		@Override
		public void onTaskStart() {}
		
		@Override
		public void onTaskComplete(Object data) {
			
			// Only an APCategory result is turned into a holder; any other result is ignored.
			if (data instanceof APCategory){
				
				ImageHolder holder = ImageHoldersUtil.createCategoryHolder((APCategory)data, getMetaData(), "");
				populateImageCell(holder);
			}
		}

		@Override
		public void handleException(Exception e){
			// On failure only the spinner is hidden and no cell is inflated.
			progressBar.setVisibility(View.GONE);
		}
	};
	
	private void populateImageCell(ImageHolder imageHolder){
		
		//populate cell layout
		LayoutInflater inflater = OSUtil.getLayoutInflater(getContext());		
		// With attachToRoot true, inflate returns the container itself, so cellLayout is
		// imageViewContainer and later lookups search the whole container.
		View cellLayout = inflater.inflate(getMetaData().getComponentStyle().getCellLayoutId(), imageViewContainer,true);				
		ComponentsUtil.populateCellData(imageHolder, null, cellLayout, false,getMetaData().getCellPlaceholder());					
		
		//apply style from config
		ComponentsUtil.setComponentLayoutHeightSize(imageViewContainer, getMetaData().getAspectRatio());
		
		int sidePadding  = OSUtil.convertDPToPixels(getMetaData().getSidePadding());
		// A nonzero combined top/bottom value overrides the separate ones. For example, combined 0
		// with top 4 and bottom 6 gives 4 dp and 6 dp, while combined 8 gives 8 dp for both.
		int topPadding    = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : getMetaData().getTopPadding());
		int bottomPadding = OSUtil.convertDPToPixels((getMetaData().getTopBottonPadding() != 0) ? getMetaData().getTopBottonPadding() : getMetaData().getBottomPadding());
		
		((ViewGroup.MarginLayoutParams) imageViewContainer.getLayoutParams()).setMargins(sidePadding, 
																							topPadding,sidePadding,
																							bottomPadding);
		// The padding values are applied as margins on the container, so a new layout pass is
		// requested for them to take effect.
		imageViewContainer.requestLayout();
		
		ImageView contentImageView = (ImageView)cellLayout.findViewById(ComponentsUtil.getImageViewId(imageHolder));
      		
		ComponentsUtil.loadScaledImage(getContext(), contentImageView, imageHolder, getMetaData().getCellPlaceholder());	
		
		// Any click listener on the container is cleared, so the image cell does not respond to
		// taps.
		imageViewContainer.setOnClickListener(null);		
		progressBar.setVisibility(View.GONE);
	}
}
