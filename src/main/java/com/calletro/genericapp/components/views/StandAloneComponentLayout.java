/*
 * Base view that fills a list of image holders from the one data source named by the component
 * metadata and hands them to a subclass. load() sets the background. It then either builds holders
 * at once for preloaded or broadcaster data, starts an async loader, or starts a program handler
 * for a channel. Loader and handler results all arrive in DataLoadListener.onTaskComplete, which
 * rebuilds the holders by source type. On the first result it calls onHoldersDataLoaded, on every
 * later one refreshAdapter, and then it forwards the result to any external data-loaded listener.
 * The channel handler is stopped on detach and resumed on attach.
 */
package com.calletro.genericapp.components.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.json.APItemListLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.NextProgramHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StandAloneComponentLayout extends ComponentLayout {

	/**
	 * Image holders shown by the subclass; each async result clears and refills this same list
	 * object, which may be one the caller supplied through init.
	 */
	ArrayList<ImageLoader.ImageHolder> holders;

	/**
	 * Set after the first async result so later results go to refreshAdapter instead of
	 * onHoldersDataLoaded; the synchronous preloaded and broadcaster paths never set it.
	 */
	boolean loaded = false;
	boolean isInitiated = false;
	/**
	 * Drives the CHANNEL source and is kept so attach, detach and a repeated load can resume or
	 * stop it.
	 */
	private NextProgramHandler nextProgramHandler;

	public StandAloneComponentLayout(Context context) {
		super(context);
		initStandAloneComponentLayout(context);
	}

	public StandAloneComponentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStandAloneComponentLayout(context);
	}

	/**
	 * Both constructors run this; the context is cast to Activity, so this view must be created
	 * with an Activity context, and bg_iv is looked up in the whole activity layout rather than
	 * inside this view.
	 */
	private void initStandAloneComponentLayout(Context context) {
		if (!isInitiated) {
			holders = new ArrayList<ImageLoader.ImageHolder>();
			backgroudView = (ImageView) ((Activity) context)
					.findViewById(R.id.bg_iv);
			isInitiated = true;
		}
	}

	/**
	 * Async results are later cleared into and added to the list passed here, so the caller's list
	 * reflects them.
	 */
	public void init(ComponentMetaData componentMetaData,
			ArrayList<ImageLoader.ImageHolder> holders) {
		super.init(componentMetaData);
		this.holders = holders;
	}

	@Override
	public void load() {
		// The background from resources is applied before any data arrives; CATEGORY and ATOM_FEED
		// results may later replace it with the model's colour and image.
		ComponentsUtil.setBackgroundImageFromResources(getContext(),
				getMetaData(), backgroudView);

		// Get & Set data
		switch (getMetaData().getSourceType()) {
		case COLLECTION:
			loadCollection();
			break;
		case CATEGORY:
			loadCategory();
			break;
		case ITEM_LIST:
			loadItemList();
			break;
		// Preloaded and broadcaster holders come from the superclass straight away, so the
		// subclass is called back synchronously inside load().
		case PRELOADED_DATA:
			setFavoritesHolders(getComponentMetaData());
			break;
		case BROADCASTERS:
			setBroadcastersHolders(getComponentMetaData());
			break;
		case ATOM_FEED:
			loadAtomFeed();
			break;
		case CHANNEL:
			loadChannel();
			break;
		// Any other source type loads nothing and never calls onHoldersDataLoaded.
		default:
			break;
		}
	}

	private void setFavoritesHolders(ComponentMetaData metaData) {
		holders = getFavoritesHolders(metaData);
		onHoldersDataLoaded();
	}
	
	private void setBroadcastersHolders(ComponentMetaData metaData) {
		holders = getBroadcastersHolders(metaData);
		onHoldersDataLoaded();
	}

	protected abstract void onHoldersDataLoaded();

	// ---Load Data From Models

	private void loadCategory() {
		// The category, collection and item-list loaders all pass the accountId and broadcasterId
		// app properties and report to a new DataLoadListener.
		APCategoryLoader APCategoryLoader = new APCategoryLoader(
				new DataLoadListener(), getMetaData().getDataSourceId(),
				AppData.getProperty("accountId"),
				AppData.getProperty("broadcasterId"));
		APCategoryLoader.loadBean();
	}

	private void loadChannel() {
		final ComponentMetaData metaData = getMetaData();
		final DataLoadListener loaderListener = new DataLoadListener();
		// At most 50 programs unless the metadata gives a positive maximum; zero or a negative
		// value keeps 50.
		int max = 50;
		if (metaData.getMaxItemsNum() > 0) {
			max = metaData.getMaxItemsNum();
		}
		// A load again replaces the channel's handler, so only one keeps updating this view.
		if (nextProgramHandler != null) {
			nextProgramHandler.stop();
		}
		nextProgramHandler = new NextProgramHandler(
				metaData.getDataSourceId(), max);
		// Every state change wraps the programs in a guide and sends it down the same listener
		// path as the loaders, so the first change triggers onHoldersDataLoaded and each later one
		// refreshAdapter.
		nextProgramHandler.setStateChangeListener(new NextProgramHandler.ProgramStateChangeListener() {
		    
            @Override
            public void onProgramStateChanged(int stateCode, List<APProgram> programs, String channelId, boolean isChannelChanged) {
                final APProgramsGuide guide = new APProgramsGuide(programs);
                loaderListener.onTaskComplete(guide);
            }
        });
		nextProgramHandler.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The channel's updates, stopped while the view was off-window, start again.
		if (nextProgramHandler != null) {
			nextProgramHandler.resume();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopped before the superclass detaches, so the handler no longer feeds this view while
		// it is off-window.
		if (nextProgramHandler != null) {
			nextProgramHandler.stop();
		}
		super.onDetachedFromWindow();
	}

	private void loadCollection() {
		APCollectionLoader APCollectionLoader = new APCollectionLoader(
				AppData.getProperty("accountId"),
				AppData.getProperty("broadcasterId"),
				getMetaData().getDataSourceId(), new DataLoadListener());
		APCollectionLoader.loadBean();
	}

	private void loadItemList() {
		APItemListLoader itemListLoader = new APItemListLoader(
				new DataLoadListener(), getMetaData().getDataSourceId(),
				AppData.getProperty("accountId"),
				AppData.getProperty("broadcasterId"));
		itemListLoader.loadBean();
	}

	private void loadAtomFeed() {
		APAtomFeedLoader APAtomFeedLoader = new APAtomFeedLoader(
				new DataLoadListener(), getMetaData().getDataSourceId());
		APAtomFeedLoader.loadBean();
	}

	// Data Loader Listener
	private class DataLoadListener implements AsyncTaskListener {
		public DataLoadListener() {
		}

		@Override
		public void onTaskComplete(Object object) {

			// Clearing first means a result of an unexpected type, or an unknown source type,
			// leaves the holders empty rather than stale.
			holders.clear();

			// CreateHolders according to data source type
			switch (getMetaData().getSourceType()) {
			case COLLECTION:
				if (object instanceof APCollection) {
					// Programs whose show category id differs from the metadata's show id are
					// removed before holders are built.
					holders.addAll(ImageHoldersUtil
							.createCollectionImageHolders(
									filterWrongPrograms(
											(APCollection) object,
											getMetaData().getShowId()),
									getMetaData(),
									""));
					getMetaData().setTitle(
							((APCollection) object).getName());
				}

				break;
			case CATEGORY:
				if (object instanceof APCategory) {
					holders.addAll(ImageHoldersUtil
							.createCategoryImageHolders((APCategory) object,
									getMetaData(),
									""));
					getMetaData().setTitle(
							((APCategory) object).getName());
					handleCMSColorAndImage(object);
				}
				break;
			case ITEM_LIST:
				// An item list is accepted only as an APCategory and built like a category, but
				// without applying the model's colour and image.
				if (object instanceof APCategory) {
					holders.addAll(ImageHoldersUtil
							.createCategoryImageHolders((APCategory) object,
									getMetaData(),
									""));
					getMetaData().setTitle(
							((APCategory) object).getName());
				}
				break;
			case ATOM_FEED:
				if (object instanceof APAtomFeed) {
					holders.addAll(ImageHoldersUtil.createAtomFeedImageHolders(
							(APAtomFeed) object, getMetaData(),
							"large", new String[0]));
					getMetaData().setTitle(
							((APAtomFeed) object).getName());
					handleCMSColorAndImage(object);
				}
				break;

			case CHANNEL:
				// A channel guide carries no name, so the title is left as it was.
				if (object instanceof APProgramsGuide) {

					List<ImageLoader.ImageHolder> imageHolders = ImageHoldersUtil
							.createProgramsHolders(((APProgramsGuide) object)
									.getPrograms(), getMetaData(),
									"");
					holders.addAll(imageHolders);
				}
				break;
			default:
				break;
			}

			// The flag is set only after onHoldersDataLoaded returns, so the subclass callback
			// still sees it false.
			if (loaded) {
				refreshAdapter(holders);
			} else {
				onHoldersDataLoaded();
				loaded = true;
			}

			// Check if there is external list view listener
			if (getComponentDataLoadedListener() != null) {
				getComponentDataLoadedListener().onTaskComplete(object);
			}
		}

		@Override
		public void onTaskStart() {
			if (getComponentDataLoadedListener() != null) {
				getComponentDataLoadedListener().onTaskStart();
			}
		}

		@Override
		public void handleException(Exception e) {
			// A failed load leaves the holders and the subclass untouched; only the external
			// listener hears of it.
			if (getComponentDataLoadedListener() != null) {
				getComponentDataLoadedListener().handleException(e);
			}
		}
	}

	protected abstract void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders);

	// Removes programs whose show category id doesn't match the given show id
	public APCollection filterWrongPrograms(APCollection programCollection,
			String showId) {
		// A null show id keeps every entry; otherwise the collection is filtered in place and the
		// same object returned. E.g. with show id "12", programs with "12" stay, programs with "7"
		// or an empty id go, and non-program entries always stay.
		if (null != showId) {
			Iterator<Collectable> iterator = programCollection.getResults()
					.iterator();
			while (iterator.hasNext()) {
				Collectable collectable = iterator.next();
				if (collectable instanceof APProgram) {
					if (StringUtil.isEmpty(((APProgram) collectable)
							.getShow_Category_Id())
							|| !((APProgram) collectable).getShow_Category_Id()
									.equals(showId)) {
						iterator.remove();
					}
				}
			}
		}
		return programCollection;
	}

	/**
	 * Finds bg_iv inside this view, unlike the constructor's activity-wide lookup, and needs the
	 * result to be an APModel; the colour is set first, then the image under the metadata's
	 * background image key is loaded into the same view.
	 */
	private void handleCMSColorAndImage(Object object) {
		ImageView backgroudView = (ImageView) findViewById(OSUtil
				.getResourceId("bg_iv"));
		ComponentsUtil.setComponentBackgroundColor(this.getContext(),
				getMetaData(), ((APModel) object).getColor(), backgroudView);
		ComponentsUtil.loadBackgroundImage(((APModel) object)
				.getImage_json(getMetaData().getBackgroundImageKey()),
				backgroudView);
	}
}
