/*
 * Shows a swipeable image carousel built from `holders`. In composite mode, each holder names a
 * collection or category that is fetched asynchronously. Every fetch, success or failure, ends in
 * `checkIfLoadingFinished`, which counts completions and, after the last one, flattens the
 * collected lists back into `holders`. The private `onHoldersDataLoaded(ArrayList)` then trims and
 * orders the list and builds the pager through `createCarousel`. It also applies margins, links
 * the page indicator and selects the default page. Attach and detach restart and stop the
 * auto-scroll timer that this method may start.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.genericapp.views.CustomPagerIndicator;
import com.calletro.genericapp.views.pager.AutoScrollPagerWrapper;
import com.calletro.genericapp.views.pager.Carousel;
import com.calletro.genericapp.views.pager.VelocityPagerWrapper;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarouselLayout extends StandAloneComponentLayout {

	private static final String TAG = "CarouselLayout";

	private Carousel mCarouselImpl;

	/**
	 * Maps each source id to its loaded holders. A `LinkedHashMap` keeps the insertion order, so
	 * the flattened result follows the order of the original holders.
	 */
	private Map<String, List<ImageHolder>> map;


	/**
	 * Number of holders whose loading has finished. It is reset before each composite load and
	 * compared with `holders.size()` to detect the last completion.
	 */
	private int counter;

	public CarouselLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarouselLayout(Context context) {
		super(context);
	}

	@Override
	protected void onHoldersDataLoaded() {

		if(getMetaData().isCompositeCarousel()){

			map = new LinkedHashMap<String, List<ImageHolder>>();

			counter = 0;

			// Iterates over a copy because `checkIfLoadingFinished` may run synchronously through
			// the final else branch and clear `holders` while the loop is still going.
			for(ImageHolder ap : new ArrayList<ImageHolder>(holders)){

				// Reserves this holder's slot in order with a null value. The null stays, and is
				// skipped when flattening, if the load fails or the id returned differs.
				map.put(ap.getImageId(), null);

				String cellType = ap.getExtension("cell type");

				if(cellType.equalsIgnoreCase("collection")){
					APCollectionLoader apLoader = new APCollectionLoader(AppData.getProperty("accountId"),
							 AppData.getProperty("broadcasterId"),
							 ap.getImageId(),
							new AsyncTaskListener<APCollection>() {

								@Override
								public void onTaskStart() {

								}

								@Override
								public void onTaskComplete(APCollection result) {

									// Replaces the reserved null slot when `result.getId()` equals
									// the requested image id. Otherwise it appends a new entry at
									// the end of the map.
									map.put(result.getId(),
											ImageHoldersUtil.createCollectionImageHolders(
													filterWrongPrograms(result, getMetaData().getShowId()),
													getMetaData(),
													""));
									checkIfLoadingFinished();

								}

								@Override
								public void handleException(Exception e) {
									// A failure still counts as finished, so that one bad id does
									// not leave the carousel waiting forever.
									checkIfLoadingFinished();
								}
							});
					apLoader.loadBean();
				}

				else if(cellType.equalsIgnoreCase("category") 	||
						cellType.equalsIgnoreCase("tlc") 			||
						cellType.equalsIgnoreCase("subcategory")  ||
						cellType.equalsIgnoreCase("show")){
					APCategoryLoader apLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {

						@Override
						public void onTaskStart() {
						}

						@Override
						public void onTaskComplete(APCategory result) {
							map.put(result.getId(),
									ImageHoldersUtil.createCategoryImageHolders(result, getMetaData(), ""));
							checkIfLoadingFinished();

						}

						@Override
						public void handleException(Exception e) {
							checkIfLoadingFinished();
						}

					}, ap.getImageId(), AppData.getProperty("accountId"),
					   AppData.getProperty("broadcasterId"));
					apLoader.loadBean();
				}
				else {
					// Unsupported cell types add nothing but are counted, so the completion total
					// can still reach the holder count.
					checkIfLoadingFinished();
				}
			}
		}

		else{
			onHoldersDataLoaded(holders);
		}
	}

	@Override
	protected void refreshAdapter(ArrayList<ImageHolder> imageHolders) {
		onHoldersDataLoaded(imageHolders);

	}

	private void checkIfLoadingFinished(){
		// For example, with 3 composite holders, the third call, from any branch, makes the
		// counter 3 and triggers the merge. Calls before that only increment the counter.
		counter++;
		if(counter == holders.size()){
			holders.clear();

			Iterator<List<ImageHolder>>  it = map.values().iterator();

			while(it.hasNext()){
				List<ImageHolder> list = it.next();
				if (list != null) {
					holders.addAll(list);
				}
			}

			onHoldersDataLoaded(holders);
		}
	}

	private void onHoldersDataLoaded(ArrayList<ImageHolder> holders){

		// The empty-text view is looked up here because `displayEmptyTextView` does nothing while
		// `emptyText` is null.
		emptyText = (CustomTextView) findViewById(R.id.empty_text);
		if(holders != null && holders.size() != 0){
			int maxItems = getMetaData().getMaxItemsNum();
			removeExtraItems(holders , maxItems);
		} else {
			displayEmptyTextView(true);
		}

		ProgressBar loadingBar = (ProgressBar) findViewById(R.id.loading_image);
		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}

		APLogger.debug(".", "onHoldersDataLoaded");
		if (getMetaData().isRTL()) {
			// Reverses in place so the first item shows at the right-hand end in RTL mode. The
			// carousel is also told about RTL below.
			Collections.reverse(holders);
		}

		mCarouselImpl = createCarousel();

		if (getMetaData().isCarouselStartSctollingAuto()) {
			mCarouselImpl.startScrollTimer();
		}

		mCarouselImpl.setRTL(getMetaData().isRTL());

		mCarouselImpl.setStopScrollTimerOnTouch();

		// A non-zero side padding overrides the separate left and right values. For example, side
		// 8 with left 4 gives 8 dp, which is then converted to pixels.
		int leftPadding =  (getMetaData().getSidePadding() != 0) ?
				getMetaData().getSidePadding() : getMetaData().getLeftPadding();
		leftPadding = OSUtil.convertDPToPixels(leftPadding);

		int rightPadding =  (getMetaData().getSidePadding() != 0) ?
				getMetaData().getSidePadding() : getMetaData().getRightPadding();
		rightPadding = OSUtil.convertDPToPixels(rightPadding);

		int topPadding =  (getMetaData().getTopBottonPadding() != 0) ?
				getMetaData().getTopBottonPadding() : getMetaData().getTopPadding();
		topPadding = OSUtil.convertDPToPixels(topPadding);

		int bottomPadding =  (getMetaData().getTopBottonPadding() != 0) ?
				getMetaData().getTopBottonPadding() : getMetaData().getBottomPadding();
		bottomPadding = OSUtil.convertDPToPixels(bottomPadding);

		MarginLayoutParams params = (MarginLayoutParams) mCarouselImpl.getLayoutParams();
		// The same margins are applied to the indicator below, so it lines up with the pager.
		params.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
		mCarouselImpl.requestLayout();

		if (mCarouselImpl.hasIndicator()) {
			CustomPagerIndicator pagerIndicator = (CustomPagerIndicator) findViewById(R.id.indicator);
			if (pagerIndicator != null) {
				pagerIndicator.setViewPager(mCarouselImpl.getIndicatablePager(), getMetaData().isRTL());

				MarginLayoutParams indicatorParams = (MarginLayoutParams) pagerIndicator.getLayoutParams();
				indicatorParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
				pagerIndicator.requestLayout();
			}
		}


		// A default index of -1 or lower leaves the pager on its initial item.
		if (getMetaData().getDefaultIndex() > -1) {
			mCarouselImpl.setCurrentItem(getMetaData().getDefaultIndex());
		}

	}

	@Override
	protected void onAttachedToWindow() {
		APLogger.debug(TAG, "onAttachedToWindow");
		// Restarts auto-scroll when the view returns to a window, since `onDetachedFromWindow`
		// stops the timer. The null checks cover attaching before metadata or the carousel exist.
		if (getMetaData() != null && getMetaData().isCarouselStartSctollingAuto() && mCarouselImpl != null) {
			mCarouselImpl.startScrollTimer();
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		APLogger.debug(TAG, "onDetachedFromWindow");
		if (mCarouselImpl != null) {
			mCarouselImpl.stopScrollTimer();
		}
		super.onDetachedFromWindow();
	}
	

	/**
	 * Chooses the implementation by which pager view the inflated layout contains, checking
	 * `pager`, then `pager_single_page`, then `pager_multi_page`. The first two use
	 * `AutoScrollPagerWrapper` and the last uses `VelocityPagerWrapper`. Returns null when none of
	 * them is found.
	 */
	public Carousel createCarousel() {
		Carousel carouselImpl = null;
		View view = findViewById(R.id.pager);
		//old styles logic
		if (view != null) {
			APLogger.warn(TAG, "Using old carousel styling components");
			carouselImpl = new AutoScrollPagerWrapper().init(getContext(), holders, getMetaData(), view);
		}
		else {
			View pagerSinglePage = findViewById(R.id.pager_single_page);
			if (pagerSinglePage != null) {
				carouselImpl = new AutoScrollPagerWrapper().init(getContext(), holders, getMetaData(), pagerSinglePage);
			}
			else {
				View pagerMultiPage = findViewById(R.id.pager_multi_page);
				if (pagerMultiPage != null) {
					carouselImpl = new VelocityPagerWrapper().init(getContext(), holders, getMetaData(), pagerMultiPage);
				}
			}
		}
		return carouselImpl;
	}
}
