/*
 * Loads the data behind a set of screen components described by ComponentMetaData and tells the
 * fragment when all loads are done. loadGenericSetData starts a collection, category or atom feed
 * load for the top-level metadata. Each result becomes a list of elements, the component list is
 * resized to match it, and each component is rewritten to point at its element. Components of the
 * dynamic list type then get their own loads through the same listener. Two shared counters track
 * started and finished loads, and the fragment is notified only when they are equal.
 */
package com.calletro.genericapp.loaders;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.fragments.base.GenericSetBaseFragment;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.model.APItemListCollection;
import com.calletro.model.APModel;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GenericSetFragmentLoader {
	String TAG = "GenericSetBaseFragment";

	private GenericSetBaseFragment mFragment;
	private ComponentMetaData mMetaData;

	/**
	 * numOfLoadNeeded counts loads started and currentloadNum counts loads completed. Completion
	 * is reported only when they match. A load that fails also raises currentloadNum.
	 */
	private int numOfLoadNeeded = 0;
	private int currentloadNum = 0;

	public GenericSetFragmentLoader(GenericSetBaseFragment fragment) {
		mFragment = fragment;
	}

	/**
	 * Stores the top-level metadata, which later callbacks use for the add-parent flag and for the
	 * fragment notification; a null argument starts nothing, so the fragment is never notified.
	 */
	public void loadGenericSetData(ComponentMetaData metaData) {

		mMetaData = metaData;
		if (metaData != null) {

			loadDataPerComponent(metaData);

		}

	}

	private void loadDataPerComponent(ComponentMetaData metaData) {

		// Only the three source types below start a load and raise numOfLoadNeeded; any other
		// type, or a null type, starts nothing and leaves the counters unchanged.
		if (metaData.getSourceType() != null) {

			switch (metaData.getSourceType()) {

				case COLLECTION : {
					loadCollection(metaData);

					numOfLoadNeeded++;
					break;
				}
				case CATEGORY : {
					loadCategory(metaData);

					numOfLoadNeeded++;
					break;
				}
				case ATOM_FEED : {
					numOfLoadNeeded++;
					loadAtomFeed(metaData);

					break;
				}

			}
		}

	}

	private void loadCategory(ComponentMetaData topLevelMetaData) {

		APLogger.info(TAG, "Generic Loader, Category: source id= " + mMetaData.getDataSourceId());

		APCategoryLoader loader = new APCategoryLoader(new TopLevelLoaderListener(topLevelMetaData),
				topLevelMetaData.getDataSourceId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
		loader.loadBean();

	}

	private void loadCollection(ComponentMetaData topLevelMetaData) {
		APLogger.info(TAG, "Generic Loader, Collection: source id= " + mMetaData.getDataSourceId());

		APCollectionLoader loader = new APCollectionLoader(AppData.getProperty("accountId"),
				AppData.getProperty("broadcasterId"), topLevelMetaData.getDataSourceId(), new TopLevelLoaderListener(
						topLevelMetaData));
		loader.loadBean();
	}

	private void loadAtomFeed(ComponentMetaData topLevelMetaData) {
		APLogger.info(TAG, "Generic Loader, Atom Feed: source id= " + mMetaData.getDataSourceId());
		APAtomFeedLoader loader = new APAtomFeedLoader(new TopLevelLoaderListener(topLevelMetaData), topLevelMetaData.getDataSourceId());
		loader.loadBean();
	}

	/**
	 * Each load gets its own listener; metaData is the component whose source was loaded, and its
	 * child components are filled from the result.
	 */
	private class TopLevelLoaderListener implements AsyncTaskListener<APModel> {
		ComponentMetaData metaData;

		TopLevelLoaderListener(ComponentMetaData topLevelMetaData) {
			this.metaData = topLevelMetaData;
		}

		@Override
		public void onTaskStart() {
			APLogger.error(TAG, "TopLevelLoaderListener, onTaskStart");
		}

		@Override
		public void onTaskComplete(APModel modelElem) {
			APLogger.error(TAG, "TopLevelLoaderListener, onTaskComplete");

			// Counts this load as finished before any follow-up loads are started below.
			currentloadNum++;

			ArrayList<ComponentMetaData> components = metaData.getComponents();

			// Elements come from collection results, category children or feed entries, depending
			// on the result's type; a null list or any other model type gives no elements.
			List<Object> elementToDisplay = new ArrayList<Object>();

			if (modelElem instanceof APCollection) {

				List<Collectable> list = ((APCollection) modelElem).getResults();

				if (list != null) {
					elementToDisplay.addAll(list);

				}

			} else if (modelElem instanceof APCategory) {

				List<APCategory> list = ((APCategory) modelElem).getChildren();

				if (list != null) {
					elementToDisplay.addAll(list);
				}
			} else if (modelElem instanceof APAtomFeed) {

				List<APAtomEntry> list = ((APAtomFeed) modelElem).getEntries();

				if (list != null) {
					elementToDisplay.addAll(list);
				}
			}

			// With this flag on, the loaded model itself becomes element 0, so the first component
			// points at the parent and the rest point at its children.
			if (mMetaData.isAddParentAsFirstCell()) {
				elementToDisplay.add(0, modelElem);
			}

			LinkedHashMap<ComponentMetaData, Object> dynamicCellsMap = new LinkedHashMap<ComponentMetaData, Object>();

			// The component list is made the same length as the element list. With 2 components
			// and 5 elements, three copies of the last component are appended; with 6 components
			// and 4 elements, the last two are removed. An empty component list skips all of this
			// and finishes at once.
			if (components.size() > 0) {
				if (components.size() < elementToDisplay.size()) {

					int elementToDisplaySize = elementToDisplay.size();

					for (int i = components.size(); i < elementToDisplaySize; i++) {
						ComponentMetaData data = components.get(components.size() - 1);

						ComponentMetaData newData = new ComponentMetaData(data);

						components.add(newData);
					}
				} else if (components.size() > elementToDisplay.size()) {

					int componentsSize = components.size();

					for (int i = elementToDisplay.size(); i < componentsSize; i++) {
						components.remove(components.size() - 1);
					}

				} 

				while (components.size() != elementToDisplay.size()) {

					if (components.size() >= elementToDisplay.size()) {
						if (components.size() > elementToDisplay.size()) {
							components.remove(components.size() - 1);
						}

					}

				}

				// i pairs each component with the element at the same position, which is why the
				// two lists are first made the same length.
				int i = 0;
				

				for (ComponentMetaData data : components) {
					// Preloaded components keep their source. Every other component takes the
					// type, id and title of its element, and an atom category becomes an atom feed
					// that points at its link url.
					if (data.getSourceType() != null
							&& ComponentMetaData.DataSourceType.PRELOADED_DATA.name().equals(data.getSourceType().name())) {
						// don't touch this kind of cell

					} else {
						if (elementToDisplay.get(i) instanceof APCollection) {

							data.setSourceType(ComponentMetaData.DataSourceType.COLLECTION);
							data.setDataSourceId(((APModel) elementToDisplay.get(i)).getId());
							data.setTitle(((APModel) elementToDisplay.get(i)).getName());

						} else if (elementToDisplay.get(i) instanceof APCategory) {

							APCategory cat = ((APCategory) elementToDisplay.get(i));

							data.setTitle(cat.getName());

							if (cat.isAtomCategory()) {
								data.setSourceType(ComponentMetaData.DataSourceType.ATOM_FEED);
								data.setDataSourceId(cat.getLink_url());

							} else {
								data.setSourceType(ComponentMetaData.DataSourceType.CATEGORY);
								data.setDataSourceId(cat.getId());

							}

						} else if (elementToDisplay.get(i) instanceof APItemListCollection) {

							data.setSourceType(ComponentMetaData.DataSourceType.ITEM_LIST);
							data.setDataSourceId(((APModel) elementToDisplay.get(i)).getId());
							data.setTitle(((APModel) elementToDisplay.get(i)).getName());

						} else if (elementToDisplay.get(i) instanceof APChannel) {

							data.setSourceType(ComponentMetaData.DataSourceType.CHANNEL);
							data.setDataSourceId(((APModel) elementToDisplay.get(i)).getId());
							data.setTitle(((APModel) elementToDisplay.get(i)).getName());

						}
					}

					// Dynamic list components are collected in display order together with their
					// element, whatever their source type.
					if (ComponentMetaData.ComponentType.DYNAMIC_COMPONENT_LIST == data.getComponentType()) {

						dynamicCellsMap.put(data, elementToDisplay.get(i));

					}

					i++;

				}

				if (dynamicCellsMap.size() == 0) {
					onLoadFinished(modelElem);
				} else {
					// Follow-up loads start only while numOfLoadNeeded is below the dynamic count
					// plus one. For example, the top-level load leaves both counters at 1; three
					// dynamic cells give 1 < 4, so three loads start and numOfLoadNeeded becomes
					// 4. The fragment is notified once all three have finished and currentloadNum
					// reaches 4.
					if (numOfLoadNeeded < (dynamicCellsMap.size() + 1)) {//1 is from col list loaded from metaData

						Set<ComponentMetaData> keysSet = dynamicCellsMap.keySet();

						for (ComponentMetaData data : keysSet) {

							loadDataPerComponent(data);
						}

					} else {

						onLoadFinished(modelElem);

					}

				}

			} else {

				onLoadFinished(modelElem);
			}
		}

		@Override
		public void handleException(Exception exception) {
			// A failed load still counts as finished, so the remaining loads can complete the set;
			// the fragment may be notified here, but the activity is not.
			APLogger.error(TAG, "TopLevelLoaderListener, Exception" + exception);

			currentloadNum++;
			if (numOfLoadNeeded == currentloadNum) {
				mFragment.onGenericSetDataLoaded(mMetaData);
			}

		}

		/**
		 * Called after each completed load, it reports only when every started load has finished.
		 * The fragment gets the top-level metadata, and a GenericSetActivity gets the model of the
		 * last load to finish.
		 */
		private void onLoadFinished(APModel modelElem) {
			if (numOfLoadNeeded == currentloadNum) {

				mFragment.onGenericSetDataLoaded(mMetaData);

				if (mFragment.getActivity() instanceof GenericSetActivity) {
					((GenericBaseFragmentActivity) mFragment.getActivity()).onGenericSetDataLoaded(modelElem);
				}
			}
		}

	}

}
