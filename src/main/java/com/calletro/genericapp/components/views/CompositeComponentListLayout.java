/*
 * Loads the data of several child components and shows all of them as rows of one vertical
 * ListView or horizontal HListView. init reads padding, divider and image-key settings from the
 * metadata. load counts the loads it needs in numOfLoadNeeded and starts them. Each first result
 * raises currentloadNum, and onLoadFinished builds the adapter once the two counts match.
 * setAdapter flattens componentsHolders, and secondLevelComponentsHolders for dynamic lists, into
 * CompositeRowHolder rows, which CompositeRowsAdapter maps to view types and views. Results that
 * arrive after a component's first one refresh the adapter instead of being counted again, and
 * channel handlers stop on detach and resume on attach.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.model.DynamicRowsMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.components.utils.CompositeDynamicRowHolder;
import com.calletro.genericapp.components.utils.CompositeRowHolder;
import com.calletro.genericapp.components.utils.DynamicListComponentUtil;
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
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.CustomTextView;
import com.calletro.util.ui.NextProgramHandler;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This Component layout populates several components in one list
 */

public class CompositeComponentListLayout extends ComponentLayout {

    /**
     * Number of loads that must report before the adapter is built. load() raises it once per
     * loadable component or inner component, and a failed load lowers it again.
     */
    protected int numOfLoadNeeded=0;
    /**
     * Number of loads that have reported. It is raised once per component on its first result, or
     * at once for preloaded and broadcaster data, and onLoadFinished compares it with
     * numOfLoadNeeded.
     */
    protected int currentloadNum=0;

    /**
     * Set by init when R.id.list is a ListView. isVertical() tests this field, so horizontalList
     * is used only while it stays null.
     */
    protected ListView list;
    /**
     * Set by init when R.id.list is an HListView instead of a ListView.
     */
    protected HListView horizontalList;
    private ProgressBar progressBar;

    /**
     * Holders of each top-level component. The insertion order of the keys fixes the row order in
     * setAdapter. A null value stands for a component whose data has not arrived, or whose view
     * loads itself (carousel, image view, dynamic container with inner components).
     */
    protected LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> componentsHolders;
    /**
     * For each dynamic container with inner components, a map from each inner component to its
     * holders. It is created lazily in load() and stays null if there is no such container.
     */
    protected LinkedHashMap<ComponentMetaData, LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>>> secondLevelComponentsHolders;
    private int dividerHeight;
    /**
     * Components whose first result has already been counted, so a later result from the same
     * component (for example a channel update) only refreshes the adapter.
     */
    private HashSet<ComponentMetaData> loadedComponents;
    /**
     * Channel handlers started by the current load. They are kept so they can be stopped on detach
     * or reload and resumed on attach.
     */
    private final List<NextProgramHandler> nextProgramHandlers = new ArrayList<NextProgramHandler>();

    /**
     * Image keys passed to every holder factory, so each holder resolves the images that any row
     * or child component may show. It is filled in init.
     */
    List<String> flatImagesKeysList = new ArrayList<String>();
    /**
     * Pixel values computed in init and applied as margins of the list view.
     */
    protected int mLeftPadding=0,mRightPadding=0,mTopPadding=0,mBottomPadding=0;
    protected boolean showTopPadding=false;
    protected boolean showBottomPadding=false;

    public CompositeComponentListLayout(Context context) {
        super(context);
    }

    public CompositeComponentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the layout settings, collects the image keys and finds the child views. It must run
     * before load(), because load() and the listeners use loadedComponents, the list view and
     * flatImagesKeysList.
     */
    @Override
    public void init(ComponentMetaData metaData) {
        super.init(metaData);
        loadedComponents = new HashSet<ComponentMetaData>();

        // A nonzero side padding applies to both sides and overrides the per-side value. With side
        // padding 8 and left padding 4, the left margin is 8 dp, then converted to pixels.
        mLeftPadding = (getMetaData().getSidePadding()!=0)?getMetaData().getSidePadding():metaData.getLeftPadding();
        mLeftPadding = OSUtil.convertDPToPixels(mLeftPadding);

        mRightPadding = (getMetaData().getSidePadding()!=0)?getMetaData().getSidePadding():metaData.getRightPadding();
        mRightPadding = OSUtil.convertDPToPixels(mRightPadding);

        // The same rule holds vertically: a nonzero top/bottom padding wins over the separate top
        // and bottom values.
        mTopPadding = (getMetaData().getTopBottonPadding()!=0)?getMetaData().getTopBottonPadding():metaData.getTopPadding();
        mTopPadding = OSUtil.convertDPToPixels(mTopPadding);

        mBottomPadding = (getMetaData().getTopBottonPadding()!=0)?getMetaData().getTopBottonPadding():metaData.getBottomPadding();
        mBottomPadding = OSUtil.convertDPToPixels(mBottomPadding);

        // Used as the divider height of a ListView, or as the divider width of an HListView.
        dividerHeight = OSUtil.convertDPToPixels(
                metaData.getComponentStyle().getDividerHeight());

        // When dynamic rows are defined, their cell image keys are gathered in row order, without
        // duplicates. Rows with keys [a,b] and [b,c] give [a,b,c].
        if(metaData.getDynamicRowsMetaData()!=null
                && metaData.getDynamicRowsMetaData().getRowsMetaData()!=null){
            for (int i = 0; i < metaData.getDynamicRowsMetaData().getRowsMetaData().size(); i++) {
                DynamicRowsMetaData.DynamicRowMetaData dynamicRowMetaData = metaData.getDynamicRowsMetaData().getRowsMetaData().get(i);
                for (String key : dynamicRowMetaData.getCellImagesKeys()){
                    if(!flatImagesKeysList.contains(key))
                        flatImagesKeysList.add(key);
                }
            }
        }
        else if(metaData.getComponents()!=null){
            // Without dynamic rows, each child component adds its own image key, appended as it is
            // with duplicates kept.
            for (ComponentMetaData componentMetaData : metaData.getComponents()) {
                String key = componentMetaData.getImageJsonKey();
                flatImagesKeysList.add(key);
            }
        }
        showTopPadding = metaData.getComponentStyle().showTopPadding();
        showBottomPadding = metaData.getComponentStyle().showBottomPadding();
        // The inflated layout decides the orientation. If R.id.list is neither a ListView nor an
        // HListView, neither list field is set.
        View view = findViewById(R.id.list);
        if (view instanceof ListView) {
            this.list = (ListView) view;
            this.list.setDividerHeight(dividerHeight);
            // The cast requires the list's parent to be a RelativeLayout. The padding is applied
            // as margins around the whole list, not inside each row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.list.getLayoutParams();
            layoutParams.setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);

            if(showTopPadding) {
                // An empty header view acts as a spacer. With header dividers enabled, a divider
                // of dividerHeight is drawn below it, giving a top gap. Adding a header also makes
                // getAdapter() return a HeaderViewListAdapter wrapper, which refreshAdapter
                // unwraps.
                this.list.addHeaderView(new LinearLayout(getContext()));
                this.list.setHeaderDividersEnabled(true);
            }
            if(showBottomPadding) {
                // The footer spacer does the same at the bottom of the list.
                this.list.addFooterView(new LinearLayout(getContext()));
                this.list.setFooterDividersEnabled(true);
            }
        } else if (view instanceof HListView) {
            this.horizontalList = (HListView) view;
            this.horizontalList.setDividerWidth(dividerHeight);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.horizontalList.getLayoutParams();
            layoutParams.setMargins(mLeftPadding, mTopPadding, mRightPadding, mBottomPadding);

            if(showTopPadding) {
                this.horizontalList.addHeaderView(new LinearLayout(getContext()));
                this.horizontalList.setHeaderDividersEnabled(true);
            }
            if(showBottomPadding) {
                this.horizontalList.addFooterView(new LinearLayout(getContext()));
                this.horizontalList.setFooterDividersEnabled(true);
            }
        }

        // emptyText and backgroudView are inherited fields. The listeners use backgroudView for
        // colours and images, and setAdapter shows emptyText through displayEmptyTextView.
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.emptyText = (CustomTextView) findViewById(R.id.empty_text);
        this.backgroudView = (ImageView) findViewById(R.id.bg_iv);
    }

    /**
     * Loads the child components listed in this layout's own metadata.
     */
    @Override
    public void load() {
        load(getMetaData().getComponents());
    }

    /**
     * Works in two passes. The first pass counts every needed load before any load starts, because
     * preloaded and broadcaster data complete synchronously and call onLoadFinished. Counting
     * inside the second pass could let currentloadNum reach numOfLoadNeeded before the later
     * components were counted.
     */
    public void load(List<ComponentMetaData> componentsMetaData){
        // The channels of an earlier load stop, so only this load's handlers update the list.
        stopNextProgramHandlers();
        // The old handlers are dropped after being stopped, so the list now holds only this load's
        // channels.
        nextProgramHandlers.clear();
        // A fresh map, so the rows follow this call's order and no holders from an earlier load
        // remain.
        componentsHolders = new LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>>(componentsMetaData.size());

        for (ComponentMetaData metaData : componentsMetaData) {
            switch (metaData.getComponentType()){
                // WEB_VIEW shares the count with the cases below it. CAROUSEL and IMAGE_VIEW are
                // not counted, since their views load their own data in getView.
                case WEB_VIEW:

                case GRID:
                case LIST:
                case GENERIC_COMPONENT: {
                    numOfLoadNeeded ++;
                }
                break;
                case DYNAMIC_COMPONENT_LIST: {
                    ArrayList<ComponentMetaData> components = metaData.getComponents();
                    // An empty inner list means the container loads through its own data source,
                    // and that counts as a single load.
                    if (components.size() == 0) {
                        // In this case we populate from dynamic row data - no need to load inner components
                        numOfLoadNeeded ++;
                    } else {
                        /**
                         * In this case we perform load for each inner component
                         * and populate according to offsets
                         */
                        if (secondLevelComponentsHolders == null) {
                            // Created on first need and kept across loads, so containers from
                            // earlier loads keep their entries.
                            secondLevelComponentsHolders = new LinkedHashMap<>();
                        }
                        // Each inner component gets an empty list up front, in configured order.
                        // getHoldersByRow can then see every inner component, in that order, even
                        // before its data arrives.
                        LinkedHashMap<ComponentMetaData, List<ImageLoader.ImageHolder>> innerMap = new LinkedHashMap<>();
                        for (ComponentMetaData innerComponentData : components) {
                            innerMap.put(innerComponentData, new ArrayList<ImageLoader.ImageHolder>());
                            numOfLoadNeeded ++;
                        }
                        secondLevelComponentsHolders.put(metaData, innerMap);
                    }
                }

                break;
            }
        }

        // Second pass: starts the loads counted above and reserves a place in componentsHolders
        // for every component in list order.
        for (ComponentMetaData metaData : componentsMetaData) {

            switch (metaData.getComponentType()){
                case CAROUSEL:
                case IMAGE_VIEW:

                    // These components take a null entry only to keep their row position. Their
                    // views load their own content.
                    componentsHolders.put(metaData, null);
                    break;

                case DYNAMIC_COMPONENT_LIST:
                    ArrayList<ComponentMetaData> components = metaData.getComponents();
                    if (components.size() == 0) {
                        // In this case we populate from dynamic row data - no need to load inner components
                        loadData(metaData);
                    } else {
                        // In this case we perform a load for each inner component and populate according to positions
                        for (ComponentMetaData innerComponentData : components) {
                            // Each inner component loads on its own. loadInnerData also reserves
                            // the container's place in componentsHolders.
                            loadInnerData(metaData, innerComponentData);
                        }
                    }
                    break;
                case GRID:
                case LIST:
                case GENERIC_COMPONENT:
                {
                    // GRID, LIST and GENERIC_COMPONENT show the progress bar, then fall through
                    // without a break into the WEB_VIEW load below. setAdapter hides the progress
                    // bar again.
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Reached directly by WEB_VIEW, and by fall-through from the three cases above.
                case WEB_VIEW:
                    loadData(metaData);
                    break;
            }
        }

        // Covers loads that finish before this point. If nothing needed loading (both counts 0),
        // or every load completed synchronously, the adapter is built here.
        onLoadFinished();
    }

    /**
     * Starts a top-level load by source type. The single-argument listener constructor puts a null
     * entry into componentsHolders, so the component keeps its list position while loading. Only
     * collection and category sources set a background image from resources first. PRELOADED_DATA
     * and BROADCASTERS finish before returning.
     */
    private void loadData(ComponentMetaData metaData) {
        switch (metaData.getSourceType()) {
            case COLLECTION:
                ComponentsUtil.setBackgroundImageFromResources(getContext(), metaData, this.backgroudView);
                loadCollection(metaData, new ComponentDataLoadListener(metaData));
                break;
            case CATEGORY:
                ComponentsUtil.setBackgroundImageFromResources(getContext(), metaData, this.backgroudView);
                loadCategory(metaData, new ComponentDataLoadListener(metaData));
                break;
            case ITEM_LIST:
                loadItemList(metaData, new ComponentDataLoadListener(metaData));
                break;
            case ATOM_FEED:
                loadAtomList(metaData,new ComponentDataLoadListener(metaData));
                break;
            case CHANNEL:
                loadChannel(metaData,new ComponentDataLoadListener(metaData));
                break;
            case PRELOADED_DATA:
                setFavoritesHolders(null, metaData);
                break;
            case BROADCASTERS:
                setBroadcastersHolders(null, metaData);
                break;
        }
    }

    /**
     * Starts the load of one inner component of a dynamic container. The two-argument listener
     * stores its result in the container's entry of secondLevelComponentsHolders, not in
     * componentsHolders.
     */
    private void loadInnerData(ComponentMetaData containerMetaData, ComponentMetaData metaData) {
        switch (metaData.getSourceType()) {
            case COLLECTION:
                loadCollection(metaData, new ComponentDataLoadListener(containerMetaData, metaData));
                break;
            case CATEGORY:
                loadCategory(metaData, new ComponentDataLoadListener(containerMetaData, metaData));
                break;
            case ITEM_LIST:
                loadItemList(metaData, new ComponentDataLoadListener(containerMetaData, metaData));
                break;
            case ATOM_FEED:
                loadAtomList(metaData, new ComponentDataLoadListener(containerMetaData, metaData));
                break;
            case CHANNEL:
                loadChannel(metaData, new ComponentDataLoadListener(containerMetaData, metaData));
                break;
            case PRELOADED_DATA:
                setFavoritesHolders(containerMetaData, metaData);
                break;
            case BROADCASTERS:
                setBroadcastersHolders(containerMetaData, metaData);
                break;
        }

        // Runs once per inner component. Putting an existing key again keeps a LinkedHashMap's
        // insertion order, so the container keeps the place taken at its first inner component.
        componentsHolders.put(containerMetaData, null);
    }

    /**
     * Channels are fed by a NextProgramHandler rather than a one-shot loader. Every state change
     * wraps the program list in an APProgramsGuide and passes it to the listener as a finished
     * load. The first change is counted as the load, and later ones only refresh the rows.
     */
    private void loadChannel(ComponentMetaData metaData, final AsyncTaskListener<APModel> componentDataLoadListener) {
        int itemsNum = metaData.getMaxItemsNum();
        // A maximum of zero or less falls back to 50 programs.
        if(itemsNum<=0) itemsNum = 50;

        NextProgramHandler nextProgramHandler = new NextProgramHandler(metaData.getDataSourceId(),itemsNum);
        nextProgramHandler.setStateChangeListener(new NextProgramHandler.ProgramStateChangeListener() {
            @Override
            public void onProgramStateChanged(int i, List<APProgram> list, String newCaption, boolean timeChanged) {
                APProgramsGuide programsGuide = new APProgramsGuide(list);
                componentDataLoadListener.onTaskComplete(programsGuide);
            }
        });
        // Kept so stopNextProgramHandlers and onAttachedToWindow can reach it. It is added before
        // start(), so a stop issued at once still finds it.
        nextProgramHandlers.add(nextProgramHandler);
        nextProgramHandler.start();
    }

    /**
     * Stops every handler of the current load. load() and onDetachedFromWindow call it; the list
     * is cleared only by load().
     */
    private void stopNextProgramHandlers() {
        for (NextProgramHandler nextProgramHandler : nextProgramHandlers) {
            nextProgramHandler.stop();
        }
    }

    /**
     * Resumes the channel handlers that onDetachedFromWindow stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The channels stopped while the list was off-window start again.
        for (NextProgramHandler nextProgramHandler : nextProgramHandlers) {
            nextProgramHandler.resume();
        }
    }

    /**
     * Stops channel updates while the view is off-window, so no results reach a list that is not
     * shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopNextProgramHandlers();
        super.onDetachedFromWindow();
    }


    /**
     * Category data is requested by data source id, with the account and broadcaster ids read from
     * AppData. The result arrives through the listener.
     */
    private void loadCategory(ComponentMetaData metaData, AsyncTaskListener<APModel> componentDataLoadListener) {
        new APCategoryLoader(componentDataLoadListener, metaData.getDataSourceId(),
                AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId")).loadBean();
    }

    /**
     * Same ids as the category loader, but this constructor takes them in a different order, with
     * the listener last.
     */
    private void loadCollection(ComponentMetaData metaData,final AsyncTaskListener<APModel> componentDataLoadListener) {
        new APCollectionLoader(
                AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId"),
                metaData.getDataSourceId(),
                componentDataLoadListener).loadBean();
    }

    /**
     * Item lists use the same ids. onTaskComplete reads their result as an APCategory.
     */
    private void loadItemList(ComponentMetaData metaData, AsyncTaskListener<APModel> componentDataLoadListener) {
        new APItemListLoader(componentDataLoadListener,
                metaData.getDataSourceId(),
                AppData.getProperty("accountId"),
                AppData.getProperty("broadcasterId")
        ).loadBean();
    }

    /**
     * Atom feeds need only the data source id, with no account or broadcaster id.
     */
    private void loadAtomList(ComponentMetaData metaData,AsyncTaskListener<APModel> componentDataLoadListener) {
        new APAtomFeedLoader(componentDataLoadListener,
                metaData.getDataSourceId()).loadBean();
    }

    /**
     * Preloaded holders come from the inherited getFavoritesHolders with no network call, so the
     * load counts as done at once. With a container, that container's inner map must already
     * exist, which load() ensures by building it in its first pass.
     */
    private void setFavoritesHolders(ComponentMetaData containerMetaData, ComponentMetaData metaData) {
        ArrayList<ImageLoader.ImageHolder> favoritesHolders = getFavoritesHolders(metaData);
        if (containerMetaData == null) {
            componentsHolders.put(metaData, favoritesHolders);
        } else {
            secondLevelComponentsHolders.get(containerMetaData).put(metaData, favoritesHolders);
        }

        currentloadNum++;
        onLoadFinished();
    }

    /**
     * Broadcaster holders follow the same synchronous path as preloaded data: stored, counted and
     * checked at once.
     */
    private void setBroadcastersHolders(ComponentMetaData containerMetaData, ComponentMetaData metaData) {
        ArrayList<ImageLoader.ImageHolder> broadcastersHolders = getBroadcastersHolders(metaData);
        if (containerMetaData == null) {
            componentsHolders.put(metaData, broadcastersHolders);
        } else {
            secondLevelComponentsHolders.get(containerMetaData).put(metaData, broadcastersHolders);
        }

        currentloadNum++;
        onLoadFinished();
    }

    /**
     * Builds the adapter only when every counted load has reported. It is synchronized because the
     * completion paths that call it may run on different threads. When a failed load lowers
     * numOfLoadNeeded, the check can also pass here.
     */
    protected synchronized void onLoadFinished() {
        if (currentloadNum == numOfLoadNeeded) {
            setAdapter();
        }
    }

    /**
     * Turns the loaded holders into one ordered list of rows, hands them to a new adapter and
     * returns them. Each component adds an optional header row, then its content rows.
     */
    public List<CompositeRowHolder> setAdapter() {
        List<CompositeRowHolder> compositeRowHolders = new ArrayList<>();

        // Sum of dynamic row definitions over all dynamic components. getViewTypeCount adds it to
        // reserve view types for those rows.
        int additionalViewTypesCount = 0;

        // Stays true unless a component produces visible content; it decides whether the empty
        // text is shown.
        boolean isEmpty = true;
        // Running total of dynamic row definitions, passed to each dynamic row. With two dynamic
        // components of 3 and 2 row definitions, the first gets base 0 and the second base 3,
        // matching the extra view types reserved.
        int baseIndexForNextDynamicComponent = 0;

        for (ComponentMetaData metaData : componentsHolders.keySet()) {
            // A component with a header gets a one-slot row of internal type HEADER before its
            // content. That internal type gives the row its own view type.
            if (metaData.getHeader() != null) {
                ImageLoader.ImageHolder imageHolder = ImageHoldersUtil.createHeaderHolder(metaData.getTitle(), metaData.getHeader());
                CompositeRowHolder compositeRowHolder = new CompositeRowHolder(1, metaData);
                compositeRowHolder.addHolder(imageHolder, CompositeRowHolder.InternalType.HEADER);
                compositeRowHolders.add(compositeRowHolder);
            }

            switch (metaData.getComponentType()) {

                case IMAGE_VIEW:
                case CAROUSEL:
                case WEB_VIEW:
                    // These components always take exactly one row and count as content, since
                    // their views load their own data.
                    isEmpty = false;
                    CompositeRowHolder compositeRowHolder = new CompositeRowHolder(1, metaData);
                    compositeRowHolder.addHolder(null, null); // Doesnt have semantic use but needs to be added for logic to work
                    compositeRowHolders.add(compositeRowHolder);
                    break;
                case GRID:

                    // Holders are capped at the component's maximum, then cut into rows of
                    // numOfColumns. With 7 holders and 3 columns, ceil(7/3) = 3 rows, and the last
                    // holds item 6 followed by two nulls, so every row has the same number of
                    // slots.
                    final List<ImageLoader.ImageHolder> holdersList = componentsHolders.get(metaData);
                    if (holdersList != null && holdersList.size() != 0) {
                        final int numOfColumns = metaData.getComponentStyle().getNumOfColumns();
                        removeExtraItems(holdersList, metaData.getMaxItemsNum());

                        int totalGridRowsCount = (int) Math.ceil(holdersList.size() / (double) numOfColumns);
                        for (int gridRow = 0; gridRow < totalGridRowsCount; gridRow++) {
                            CompositeRowHolder gridRowHolder = new CompositeRowHolder(numOfColumns, metaData);
                            for (int gridCol = 0; gridCol < numOfColumns; gridCol++) {
                                int currentGridIndex = gridRow * numOfColumns + gridCol;
                                if (currentGridIndex < holdersList.size()) {
                                    gridRowHolder.addHolder(holdersList.get(currentGridIndex), null);
                                } else {
                                    gridRowHolder.addHolder(null, null);
                                }
                            }

                            // Only the first grid row gets the component's top padding in getView.
                            gridRowHolder.setIsFirstInComponent(gridRow == 0);

                            compositeRowHolders.add(gridRowHolder);
                        }
                    } else {
                        // An empty grid adds no rows and keeps the flag set by earlier components.
                    }
                    break;
                case LIST:
                    // Each holder becomes its own one-slot row. The first row is found by
                    // comparing the holder object with element 0.
                    List<ImageLoader.ImageHolder> holders = componentsHolders.get(metaData);
                    removeExtraItems(holders, metaData.getMaxItemsNum());
                    for (ImageLoader.ImageHolder holder : holders) {
                        CompositeRowHolder listRowHolder = new CompositeRowHolder(1, metaData);
                        listRowHolder.addHolder(holder, null);
                        listRowHolder.setIsFirstInComponent(holder == holders.get(0));

                        compositeRowHolders.add(listRowHolder);
                    }
                    break;
                case DYNAMIC_COMPONENT_LIST:
                    // Each row definition of the dynamic component reserves one extra view type.
                    int numberOfDynamicRows = metaData.getDynamicRowsMetaData().getRowsMetaData().size();
                    additionalViewTypesCount += numberOfDynamicRows;

                    List<DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder>> dynamicCellHolderLists;
                    // A container that loaded its own source keeps its holders in
                    // componentsHolders. A container with inner components draws from its map of
                    // inner holders.
                    if (secondLevelComponentsHolders == null || !secondLevelComponentsHolders.containsKey(metaData)) {
                        dynamicCellHolderLists = DynamicListComponentUtil.getHoldersByRow(metaData, componentsHolders.get(metaData));
                    } else {
                        dynamicCellHolderLists = DynamicListComponentUtil.getHoldersByRow(metaData, secondLevelComponentsHolders.get(metaData));
                    }

                    int rowIndex = 0;
                    for (DynamicListComponentUtil.CellHolderList<DynamicComponentListLayout.CellHolder> cellHolderList : dynamicCellHolderLists) {
                        // rowIndex counts rows within this component. The base offset keeps this
                        // component's row types apart from those of earlier dynamic components.
                        CompositeDynamicRowHolder compositeDynamicRowHolder = new CompositeDynamicRowHolder(metaData, cellHolderList, rowIndex, baseIndexForNextDynamicComponent);
                        compositeRowHolders.add(compositeDynamicRowHolder);

                        isEmpty = false;

                        rowIndex++;
                    }

                    baseIndexForNextDynamicComponent += numberOfDynamicRows;

                    break;
            }

            // Any component with at least one top-level holder counts as content. An empty grid or
            // list, or one whose load failed, leaves the flag unchanged.
            if (componentsHolders.get(metaData) != null && componentsHolders.get(metaData).size () > 0)
            {
                isEmpty = false;
            }
        }

        // Shows or hides the inherited empty-text view according to whether any content was found.
        displayEmptyTextView(isEmpty);
        setAdapter(compositeRowHolders, additionalViewTypesCount);

        return compositeRowHolders;
    }

    /**
     * Hides the progress bar and installs a new adapter for the given rows. Each call replaces the
     * adapter, so the list redraws from the new rows.
     */
    public void setAdapter(List<CompositeRowHolder> compositeRowHolders, int additionalViewTypesCount) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Orientation is passed in because dynamic row views are built differently for vertical
        // and horizontal lists.
        CompositeRowsAdapter adapter = new CompositeRowsAdapter(compositeRowHolders, (this.list != null), additionalViewTypesCount);
        if (isVertical()) {
            this.list.setAdapter(adapter);
        } else {
            this.horizontalList.setAdapter(adapter);
        }
    }

    private boolean isVertical() {
        return this.list != null;
    }

    /**
     * Serves the flattened rows. View types keep headers, each component type and each dynamic row
     * kind from reusing each other's views.
     */
    private class CompositeRowsAdapter extends RefreshableListLayoutAdapter {

        private List<CompositeRowHolder> mRowHolders;
        private boolean isVertical;
        private int additionalTypes;

        public CompositeRowsAdapter(List<CompositeRowHolder> rowHolders, boolean isVertical, int additionalTypes) {
            this.mRowHolders = rowHolders;
            this.isVertical = isVertical;
            this.additionalTypes = additionalTypes;
        }

        /**
         * Refills the rows of one component with its new holders, in row order, without adding or
         * removing rows. With two rows whose getSize() is 3, four new holders fill the first row
         * with items 0–2 and the second with item 3. Holders past the existing row capacity are
         * not shown.
         */
        @Override
        public void refreshData(ComponentMetaData metaData) {
            final List<ImageLoader.ImageHolder> holdersList = componentsHolders.get(metaData);

            // Reset holders for each of the composite rows for this component
            int currentHolderIndex = 0;
            for (CompositeRowHolder rowHolder : mRowHolders) {
                // The component's header row keeps its header holder.
                if (metaData.equals(rowHolder.getItemMetaData()) && rowHolder.getInternalType() == null) {
                    int rowSize = rowHolder.getSize();
                    // Only rows with a null internal type reach this point, so the refilled
                    // holders also get a null internal type.
                    CompositeRowHolder.InternalType internalType = rowHolder.getInternalType();
                    rowHolder.clearHolders();
                    // Stops early when the new list runs out, leaving later rows of the component
                    // empty.
                    for (int i = 0; i < rowSize && currentHolderIndex < holdersList.size(); i++, currentHolderIndex ++) {
                        rowHolder.addHolder(holdersList.get(currentHolderIndex), internalType);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mRowHolders.size();
        }

        @Override
        public CompositeRowHolder getItem(int position) {
            return mRowHolders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * View types occupy three ranges. With N component types and M internal types, plain rows
         * use 0..N-1, internal rows such as headers use N plus the internal ordinal, and dynamic
         * rows use N+M plus their row view type.
         */
        @Override
        public int getItemViewType(int position) {
            CompositeRowHolder compositeRowHolder = getItem(position);
            int viewType = compositeRowHolder.getItemMetaData().getComponentType().ordinal();
            if (compositeRowHolder.getInternalType() != null)
            {
                final int N = ComponentMetaData.ComponentType.values().length;
                viewType = N + compositeRowHolder.getInternalType().ordinal();
            }
            else if (compositeRowHolder instanceof CompositeDynamicRowHolder) {
                final int N = ComponentMetaData.ComponentType.values().length + CompositeRowHolder.InternalType.values().length;
                viewType = N + ((CompositeDynamicRowHolder) compositeRowHolder).getRowViewType();
            }
            return viewType;
        }

        /**
         * Must exceed the largest type that getItemViewType returns. additionalTypes covers the
         * range reserved for dynamic rows.
         */
        @Override
        public int getViewTypeCount() {
            return ComponentMetaData.ComponentType.values().length + CompositeRowHolder.InternalType.values().length + additionalTypes;
        }

        /**
         * Builds or reuses a view for one row. Headers are checked first; all other rows branch on
         * their component type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CompositeRowHolder rowHolderData = getItem(position);
            ComponentMetaData itemMetaData = rowHolderData.getItemMetaData();
            // Default params: full width, content height. The GRID branch reassigns this variable
            // per cell.
            AbsListView.LayoutParams frameLP = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

            // Create cell view according to row internal type
            // Create cell view according to row's component type
            if (rowHolderData.getInternalType() == CompositeRowHolder.InternalType.HEADER) {
                // The header's side padding in dp, converted to pixels.
                int headerSidePadding = OSUtil.convertDPToPixels(itemMetaData.getHeader().getSidePadding() != 0 ? itemMetaData.getHeader().getSidePadding() : 0);
                // The header is built and initialised once per view and header definition; a
                // recycled view from another header is rebuilt. setData and
                // populateHeader run on every bind so a recycled header shows the current row. The
                // HEADER view type keeps convertView a HeaderLayout here.
                if (convertView == null || convertView.getTag(R.string.converted_logo_loader_custom_tag) != itemMetaData.getHeader()) {
                    // The tag stores the header definition the view was built for. It is compared
                    // by reference above, so only a view built for this very header object is
                    // reused.
                    convertView = new HeaderLayout(getContext());
                    convertView.setTag(R.string.converted_logo_loader_custom_tag, itemMetaData.getHeader());
                    convertView.setLayoutParams(frameLP);
                    convertView.setPadding(headerSidePadding, 0, headerSidePadding, 0);
                    HeaderLayout headerLayout = (HeaderLayout) convertView;
                    // Initialised only when the view is built, from the header's own layout
                    // setting.
                    headerLayout.init(itemMetaData.getHeader().getComponentLayout());
                }
                HeaderLayout headerLayout = (HeaderLayout) convertView;
                headerLayout.setData(itemMetaData, rowHolderData.getHolders().get(0));
                // The header height follows the header's aspect ratio, set again on every bind.
                ComponentsUtil.setComponentLayoutHeightSize(convertView, itemMetaData.getHeader().getAspectRatio());
                headerLayout.populateHeader();
            } else {
                // Per-component paddings in pixels. A nonzero top/bottom padding overrides the
                // separate top and bottom values, as in init.
                int currentSidePadding = OSUtil.convertDPToPixels(itemMetaData.getSidePadding());
                int currentTopPadding = OSUtil.convertDPToPixels((itemMetaData.getTopBottonPadding()!=0)?itemMetaData.getTopBottonPadding():itemMetaData.getTopPadding());
                int currentBottomPadding = OSUtil.convertDPToPixels((itemMetaData.getTopBottonPadding()!=0)?itemMetaData.getTopBottonPadding():itemMetaData.getBottomPadding());
                switch (itemMetaData.getComponentType()) {
                    case DYNAMIC_COMPONENT_LIST:
                        // Dynamic rows are built by DynamicListComponentUtil from the row's
                        // relative position, its cells, the orientation and the total row count.
                        // The tag marks the view as holding a dynamic row of this component.
                        convertView = DynamicListComponentUtil.getAdapterView(((CompositeDynamicRowHolder) rowHolderData).getRelativePosition(), convertView, parent, itemMetaData, ((CompositeDynamicRowHolder) rowHolderData).getCells(), isVertical, getCount());
                        convertView.setTag(R.string.convereted_dynamic_component_tag, itemMetaData);
                        break;

                    case IMAGE_VIEW:
                        // Reused only when the tag holds this exact metadata object. Otherwise a
                        // new component is built, initialised and loaded, so image views are not
                        // rebuilt on every scroll.
                        if (convertView == null || convertView.getTag(R.string.convereted_webview_component_tag) != itemMetaData) {
                            ImageViewComponent component = new ImageViewComponent(getContext());
                            component.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                            convertView = component;

                            convertView.setTag(R.string.convereted_webview_component_tag, itemMetaData);
                            component.init(itemMetaData);
                            component.load();
                        }
                        break;

                    case CAROUSEL:
                        // Carousels follow the same build-once rule, keyed by their metadata
                        // object. Their height comes from the cell aspect ratio and their padding
                        // from the component settings.
                        if (convertView == null || convertView.getTag(R.string.converted_logo_loader_custom_tag) != itemMetaData) {
                            CarouselLayout carouselLayout = new CarouselLayout(getContext());
                            carouselLayout.setLayoutParams(frameLP);
                            carouselLayout.setPadding(currentSidePadding, currentTopPadding, currentSidePadding, currentBottomPadding);
                            convertView = carouselLayout;
                            convertView.setTag(R.string.converted_logo_loader_custom_tag, itemMetaData);
                            carouselLayout.init(itemMetaData);
                            ComponentsUtil.setComponentLayoutHeightSize(convertView, itemMetaData.getCellAspectRatio());
                            carouselLayout.load();
                        }

                        break;

                    case WEB_VIEW:
                        // Web views are built and loaded once per metadata object. They share the
                        // tag key with image views, and the metadata comparison keeps the two
                        // apart.
                        if (convertView == null || convertView.getTag(R.string.convereted_webview_component_tag) != itemMetaData) {
                            WebViewComponent component = new WebViewComponent(getContext());
                            component.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                            convertView = component;

                            convertView.setTag(R.string.convereted_webview_component_tag, itemMetaData);
                            component.init(itemMetaData);
                            component.load();
                        }
                        break;
                    case GRID:
                        // Grid rows are rebuilt on every bind: a reused row is emptied and its
                        // cells inflated again from the current holders.
                        List<ImageLoader.ImageHolder> holdersList = rowHolderData.getHolders();
                        LinearLayout rowLayout;
                        if (convertView == null) {
                            rowLayout = new LinearLayout(getContext());
                            rowLayout.setLayoutParams(frameLP);
                            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                            rowLayout.setGravity(Gravity.CENTER);
                        } else {
                            // Clear out all children holding old data so we can reinit
                            ((ViewGroup) convertView).removeAllViews();
                            rowLayout = (LinearLayout) convertView;
                        }

                        int itemPaddingTop = 0;
                        // Only the component's first grid row takes the top padding. Every row
                        // takes the side and bottom padding.
                        if (rowHolderData.isFirstInComponent())
                            itemPaddingTop = currentTopPadding;
                        rowLayout.setPadding(currentSidePadding, itemPaddingTop, currentSidePadding, currentBottomPadding);

                        // Width of the spacer view placed between two cells, with the height of
                        // the row.
                        LinearLayout.LayoutParams spacingLayoutParams = new LinearLayout.LayoutParams(OSUtil.convertDPToPixels(itemMetaData.getInnerSpacing()), LinearLayout.LayoutParams.MATCH_PARENT);
                        final int numOfColumns = itemMetaData.getComponentStyle().getNumOfColumns();

                        for (int i = 0; i < holdersList.size(); i++) {
                            View gridItemView = LayoutInflater.from(getContext()).inflate(itemMetaData.getComponentStyle().getCellLayoutId(), parent, false);

                            ImageLoader.ImageHolder holder;
                            // For right-to-left layouts the cells are taken in reverse, so the
                            // first holder ends up at the right. Slots [a, b, null] are laid out
                            // as null, b, a.
                            if (itemMetaData.isRTL()) {
                                holder = holdersList.get(holdersList.size() - 1 - i);
                            } else {
                                holder = holdersList.get(i);
                            }

                            // Each cell gets an equal share of the width left after side padding
                            // and spacers. With a 1080 px parent, 16 px side padding, 8 px spacing
                            // and 3 columns: 1080 − (32 + 16) = 1032, and 1032 / 3 = 344 px per
                            // cell.
                            int totalInnerSpacing = OSUtil.convertDPToPixels(itemMetaData.getInnerSpacing());
                            int totalWidthIncludingPadding = currentSidePadding * 2 + totalInnerSpacing * (numOfColumns - 1);
                            int measuredWidth = parent.getWidth() - totalWidthIncludingPadding;
                            int itemWidth = measuredWidth / numOfColumns;
                            // Null slots that fill out the last grid row are inflated but left
                            // blank, so the other cells keep their widths.
                            if (holder != null) {
                                ComponentsUtil.populateCellData(holder, null, gridItemView, false, itemMetaData.getCellPlaceholder());
                                ImageView image = (ImageView) gridItemView.findViewById(OSUtil.getResourceId(ComponentsUtil.getImageViewName(holder)));
                                if (image != null) {
                                    ComponentsUtil.loadScaledImage(getContext(), image, holder, itemMetaData.getCellPlaceholder());
                                }
                            }

                            // frameLP now holds the params given to this cell. After the loop it
                            // holds the last cell's params, and the row height below is read from
                            // its height field.
                            frameLP = new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.MATCH_PARENT);
                            gridItemView.setLayoutParams(frameLP);
                            ComponentsUtil.setComponentLayoutHeightSize(gridItemView, itemMetaData.getCellAspectRatio());
                            rowLayout.addView(gridItemView);

                            // Spacers go only between cells, so n cells get n − 1 spacers,
                            // matching the spacing subtracted from the width above.
                            if (i < holdersList.size() - 1) {
                                LinearLayout spacing = new LinearLayout(getContext());
                                spacing.setLayoutParams(spacingLayoutParams);

                                // The divider image key names a drawable resource. With no key the
                                // spacer stays transparent.
                                String spacingPath = itemMetaData.getComponentStyle().getDividerBackgroundImageKey();
                                if (StringUtil.isNotEmpty(spacingPath)) {
                                    spacing.setBackgroundResource(OSUtil.getDrawableResourceIdentifier(spacingPath));
                                }

                                rowLayout.addView(spacing);
                            }
                        }

                        convertView = rowLayout;

                        // Row height is the cell height plus bottom padding, plus top padding on
                        // the first row. A 300 px cell with 16 px top and 8 px bottom padding
                        // makes a 324 px first row and 308 px later rows.
                        final int bottomHeight = frameLP.height + currentBottomPadding;
                        final int topHeight = ((rowHolderData.isFirstInComponent()) ? currentTopPadding : 0) + bottomHeight;
                        int height =  topHeight;
                        if (rowHolderData.isFirstInComponent() && convertView.getPaddingTop() == 0) {
                            height = bottomHeight + currentTopPadding;
                        } else if (!rowHolderData.isFirstInComponent() && convertView.getPaddingTop() != 0) {
                            height = frameLP.height - currentTopPadding;
                        }
                        ViewGroup.LayoutParams gridRowLayoutParams = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT,
                                height);
                        convertView.setLayoutParams(gridRowLayoutParams);
                        break;
                    case LIST:
                        // A list row always holds exactly one holder, the one set in setAdapter.
                        ImageLoader.ImageHolder holder = rowHolderData.getHolders().get(0);
                        // Reuse is keyed by the cell layout's enum name. Enum.name() returns the
                        // same string object each call, so the reference comparison holds for
                        // equal layouts.
                        if (convertView == null || convertView.getTag(R.string.converted_logo_loader_custom_tag) != itemMetaData.getComponentStyle().getCellLayout().name()) {

                            convertView = LayoutInflater.from(getContext()).inflate(itemMetaData.getComponentStyle().getCellLayoutId(), parent, false);

                            convertView.setTag(R.string.converted_logo_loader_custom_tag, itemMetaData.getComponentStyle().getCellLayout().name());
                        }
                        // New params on every bind, so a height left by an earlier row is not
                        // carried over.
                        convertView.setLayoutParams(frameLP);

                        float aspectRation = itemMetaData.getCellAspectRatio();
                        // An aspect ratio of −1 means none; the row then keeps its content height.
                        if (aspectRation != -1.0F) {
                            ComponentsUtil.setComponentLayoutHeightSize(convertView, itemMetaData.getCellAspectRatio(), parent);
                        }

                        ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                        int cellHeight = layoutParams.height;

                        int listItemPaddingTop;
                        if (rowHolderData.isFirstInComponent())
                            listItemPaddingTop = currentTopPadding;
                        else {
                            listItemPaddingTop = 0;
                        }

                        // The row grows by its padding so the padding does not eat into the
                        // content. A 300 px cell that is first in its component, with 16 px top
                        // and 8 px bottom padding, becomes 324 px; later rows add only the bottom
                        // padding. A wrap-content row already fits its padding.
                        if (cellHeight >= 0) {
                            layoutParams.height = cellHeight + (rowHolderData.isFirstInComponent() ? currentTopPadding : 0) +
                                    currentBottomPadding;
                        }

                        // Top padding only on the component's first row, matching the height added
                        // above.
                        convertView.setPadding(currentSidePadding, listItemPaddingTop, currentSidePadding, currentBottomPadding);

                        // Fills the cell's views from the holder and the component's placeholder
                        // setting.
                        ComponentsUtil.populateCellData(holder, null, convertView, false, itemMetaData.getCellPlaceholder());

                        // The image view is found by the resource name the holder reports. Cells
                        // without that view skip image loading.
                        ImageView image = (ImageView) convertView.findViewById(OSUtil.getResourceId(ComponentsUtil.getImageViewName(holder)));
                        if (image != null) {
                            ComponentsUtil.loadScaledImage(getContext(), image, holder, itemMetaData.getCellPlaceholder());
                        }

                        break;
                }
            }

            return convertView;
        }
    }

    /**
     * Receives the result of one load. The one-argument form is for top-level components and
     * reserves the component's place in componentsHolders when constructed, so rows follow load
     * order, not completion order. The two-argument form is for inner components of a dynamic
     * container.
     */
    private class ComponentDataLoadListener implements AsyncTaskListener<APModel> {
        ComponentMetaData mContainerComponentMetaData;
        ComponentMetaData mComponentMetaData;

        public ComponentDataLoadListener(ComponentMetaData metaData) {
            this.mComponentMetaData = metaData;

            // A null entry marks the component as loading until updateComponentHolders stores its
            // holders.
            componentsHolders.put(mComponentMetaData, null);
        }

        public ComponentDataLoadListener(ComponentMetaData containerMetaData, ComponentMetaData metaData) {
            this.mContainerComponentMetaData = containerMetaData;
            this.mComponentMetaData = metaData;
        }

        @Override
        public void onTaskStart() {}

        @Override
        public void handleException(Exception e) {
            // A failed load drops out of the needed count and its holders slot is removed, so the
            // other loads can still reach the count and the component adds no content rows.
            numOfLoadNeeded --;
            if (isTopLevelLoading()) {
                componentsHolders.remove(mComponentMetaData);
            } else {
                secondLevelComponentsHolders.get(mContainerComponentMetaData).remove(mComponentMetaData);
            }
            onLoadFinished();
        }

        @Override
        public void onTaskComplete(APModel response) {
            // Colours the background from the response before building holders.
            ComponentsUtil.setComponentBackgroundColor(getContext(), mComponentMetaData, response.getColor(), backgroudView);

            // Starts empty, so source types without a case below store an empty list.
            List<ImageLoader.ImageHolder> holdersList = new ArrayList<>(0);
            switch (mComponentMetaData.getSourceType()) {
                case COLLECTION:
                    holdersList = ImageHoldersUtil.createCollectionImageHolders((APCollection) response, mComponentMetaData,
                            flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;
                case CATEGORY:
                    ComponentsUtil.loadBackgroundImage(response.getImage_json(mComponentMetaData.getBackgroundImageKey()), backgroudView);

                    holdersList = ImageHoldersUtil.createCategoryImageHolders((APCategory) response, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    // Optionally shows the category itself as the first cell. When it must not be
                    // clickable, the prefix is added to the response's ui tag before the holder is
                    // built from it.
                    if (mComponentMetaData.isAddParentAsFirstCell()) {
                        if (mComponentMetaData.isParentCellUnclickable()) {
                            response.setUi_tag("unclickable_" + response.getUi_tag());
                        }
                        ImageLoader.ImageHolder imageHolder = ImageHoldersUtil.createCategoryHolder((APCategory) response, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                        holdersList.add(0, imageHolder);
                    }
                    break;
                case ITEM_LIST:
                    // Item-list responses are built with the category holder factory.
                    holdersList = ImageHoldersUtil.createCategoryImageHolders((APCategory) response, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;
                case ATOM_FEED:
                    holdersList = ImageHoldersUtil.createAtomFeedImageHolders((APAtomFeed) response, mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;
                case CHANNEL:
                    // Channel responses carry the program list wrapped by loadChannel.
                    holdersList = ImageHoldersUtil.createProgramsHolders(((APProgramsGuide) response).getPrograms(), mComponentMetaData, flatImagesKeysList.toArray(new String[flatImagesKeysList.size()]));
                    break;

            }

            // Stores the holders before counting, so setAdapter or refreshData already finds them.
            updateComponentHolders(holdersList);

            // Only the first result of a component counts toward currentloadNum. Later results,
            // such as channel updates, redraw the rows already in the list.
            if (loadedComponents.contains(mComponentMetaData)) {
                // If already loaded once then just update the adapter so we wont rearrange rows in list
                refreshAdapter();
            }  else {
                currentloadNum++;

                loadedComponents.add(mComponentMetaData);
                onLoadFinished();
            }

            // The external listener, if set, hears about every result, first or later.
            if (getComponentDataLoadedListener() != null)
                getComponentDataLoadedListener().onTaskComplete(response);
        }

        /**
         * Redraws after a repeated result. Top-level components refill their rows in place; inner
         * components rebuild all rows.
         */
        private void refreshAdapter() {
            RefreshableListLayoutAdapter adapter = null;
            ListAdapter listAdapter = isVertical() ?
                    CompositeComponentListLayout.this.list.getAdapter() :
                    CompositeComponentListLayout.this.horizontalList.getAdapter();

            // Before the first setAdapter call, getAdapter() returns null and the instanceof check
            // fails, so nothing is redrawn. The holders already stored by updateComponentHolders
            // are still used when the adapter is built.
            // Header and footer spacers wrap the adapter.
            if (listAdapter instanceof HeaderViewListAdapter) {
                // With header or footer spacers added in init, the list wraps the adapter, and the
                // real adapter must be taken out before the type check.
                listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            }
            if (listAdapter instanceof RefreshableListLayoutAdapter && !isTopLevelLoading()) {
                // Dynamic rows are built from the inner holders, so the rows are rebuilt (by the
                // layout's own builder, once every load is done).
                onLoadFinished();
            } else if (listAdapter instanceof RefreshableListLayoutAdapter) {
                // Refills this component's rows and tells the list to redraw them.
                adapter = (RefreshableListLayoutAdapter) listAdapter;
                adapter.refreshData(mComponentMetaData);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Stores the new holders where setAdapter and refreshData look for them: at top level, or
         * in the container's inner map.
         */
        public void updateComponentHolders(List<ImageLoader.ImageHolder> holdersList) {
            if (isTopLevelLoading()) {
                componentsHolders.put(mComponentMetaData, holdersList);
            } else {
                secondLevelComponentsHolders.get(mContainerComponentMetaData).put(mComponentMetaData, holdersList);
            }
        }

        /**
         * Only top-level listeners are built without a container.
         */
        private boolean isTopLevelLoading() {
            return mContainerComponentMetaData == null;
        }
    }

    /**
     * Adapter type that can refill one component's rows in place, used by refreshAdapter for
     * repeated top-level results.
     */
    protected abstract class RefreshableListLayoutAdapter extends BaseAdapter {
        abstract void refreshData(ComponentMetaData metaData);
    }
}
