/*
 * Builds a screen from a JSON component description passed in the fragment arguments. onCreateView
 * turns it into a ComponentMetaData, inflates the layout that matches its component type, and
 * hands the metadata to the chosen ComponentLayout. When the metadata lists components,
 * GenericSetFragmentLoader is started and onGenericSetDataLoaded reloads the layout with filled
 * metadata; otherwise the layout loads its own data and reports it to the hosting
 * GenericBaseFragmentActivity. A ScheduleTimer built from the refresh rate runs between onResume
 * and onStop, and its timeOver callback either reloads the fragment or adds a tappable refresh
 * bubble.
 */
package com.calletro.genericapp.fragments.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.ComponentLayout;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;
import com.calletro.genericapp.components.views.GridLayout;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.components.views.TabSwipeLayout;
import com.calletro.genericapp.fragments.schedule_timer.ScheduleTimer;
import com.calletro.genericapp.fragments.schedule_timer.ScheduleTimerI;
import com.calletro.genericapp.loaders.GenericSetFragmentLoader;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.model.APModel;
import com.calletro.parentlock.APParentLockControllerI;
import com.calletro.parentlock.APParentLockControllerImp;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Implements ScheduleTimerI so the auto-refresh timer can call back into timeOver.
 */
public class GenericSetBaseFragment extends Fragment implements ScheduleTimerI {

    static final String TAG = GenericSetBaseFragment.class.getSimpleName();

    /**
     * Assigned by populateFragmentLayout to one of five layout classes according to the component
     * type; init, load and the refresh bubble all work on it.
     */
    protected ComponentLayout mComponentView;

    /**
     * Filled from the bundle by updateScreenParams; non-empty sourceId and sourceType override the
     * data source in the deserialized metadata, and these two plus metaDataJson are written out in
     * onSaveInstanceState.
     */
    protected String sourceId = "";
    protected String sourceType = "";
    protected String metaDataJson = "";
    protected String screenName = "";
    protected String screenType = "";
    /**
     * Set only when the metadata carries its own analytics screen name, and never cleared
     * afterwards; when set, sendAnalyticsScreenName reports it instead of screenType and
     * screenName.
     */
    private String metaDataScreenName;
    private boolean debugRefreshFlag = false;
    ScheduleTimer mAutoRefresh;

    /**
     * Opens the parent lock in onCreateView when the metadata enables it, and gets the first
     * chance to handle every activity result.
     */
    public transient APParentLockControllerI parentLockController = new APParentLockControllerImp();
    /**
     * Copied from the metadata; when false, a timer expiry without refreshNow does nothing.
     */
    boolean showRefreshbubble = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments take priority; the saved state is read only when no arguments were set, and it
        // holds metadata_json_key, source_type and source_id but not the analytics names.
        ComponentMetaData metaData = updateScreenParams(getArguments() != null ? getArguments() : savedInstanceState);

        if(metaData.isValidationLockEnabled()) {
            parentLockController.openParentLockIfNeeded(getActivity(), this);
        }

        // A new timer is built on every view creation, so a detach/attach refresh also picks up
        // the refresh rate of the newly read metadata.
        mAutoRefresh = new ScheduleTimer(metaData.getRefreshRate());

        showRefreshbubble = metaData.isShowRefreshBubble();

        APLogger.info(TAG, "source id= " + sourceId + "        sourceType = " + sourceType + "         Activity = " + getActivity().getClass().getSimpleName());




        // The metadata's analytics screen type is taken from the screen name argument, not from
        // screenType.
        metaData.setAnalyticsScreenType(screenName);
        View rootView = populateFragmentLayout(inflater, container, metaData);
        // Must come after populateFragmentLayout, which is what assigns mComponentView.
        mComponentView.init(metaData);

        // With at least one component listed the loader fetches the data; with an empty list the
        // layout loads by itself and the listener forwards its result to the host activity.
        if(metaData.getComponents().size() > 0) {
            new GenericSetFragmentLoader(this).loadGenericSetData(metaData);
        } else {
            this.mComponentView.setComponentDataLoadedListener(new AsyncTaskListener<APModel>() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(APModel data) {
                    // Host activities of any other type are not told that the data arrived.
                    if(getActivity() instanceof GenericBaseFragmentActivity) {
                        ((GenericBaseFragmentActivity) getActivity()).onGenericSetDataLoaded(data);
                    }
                }

                @Override
                public void handleException(Exception e) {
                    APLogger.error(TAG, "Failed to load standalone component data, Error= " + e.getMessage());
                }
            });
            mComponentView.load();
        }

        // Collects every view under the activity content tagged CMS_color_1 and paints them all
        // with the border_color resource.
        java.util.List<View> underLineViews = GenericAppUIUtil.getViewsByTag(getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content),
                "CMS_color_1");
        GenericAppUIUtil.setViewColor(underLineViews, getResources().getColor(OSUtil.getColorResourceIdentifier("border_color")));
        // The list layout's RecyclerView shows nothing without a layout manager; a
        // LinearLayoutManager gives it a vertical single-column list.
        if (mComponentView instanceof RecyclerListLayout) {
            RecyclerView v = (RecyclerView) mComponentView.findViewById(R.id.listV);
            v.setLayoutManager(new LinearLayoutManager(mComponentView.getContext()));
        }
        return rootView;
    }


    /**
     * Copies the bundle values into the fields and deserializes metadata_json_key into a
     * ComponentMetaData, then applies the source type and id on top of what the JSON said.
     */
    private ComponentMetaData updateScreenParams(Bundle params) {

        ComponentMetaData metaData = null;

        if(params != null) {

            sourceId = params.getString("source_id");
            sourceType = params.getString("source_type");

            screenName = params.getString("analytics_screen_name");
            screenType = params.getString("analytics_screen_type");
            metaDataJson = params.getString("metadata_json_key");

            metaData = SerializationUtils.fromJson(metaDataJson, ComponentMetaData.class);
        }

        // For example, a source_type argument of CATEGORY is passed through
        // DataSourceType.fromName and replaces the type from the JSON.
        if(!StringUtil.isEmpty(sourceType)) {
            metaData.setSourceType(ComponentMetaData.DataSourceType.fromName(sourceType));
        }

        if(!StringUtil.isEmpty(sourceId)) {
            metaData.setDataSourceId(sourceId);
        }

        if(StringUtil.isNotEmpty(metaData.getAnalyticsScreenName())) {
            metaDataScreenName = metaData.getAnalyticsScreenName();
        }

        return metaData;
    }


    /**
     * Receives the filled-in metadata, gives it to the layout and loads the layout again.
     */
    public void onGenericSetDataLoaded(ComponentMetaData metaData) {
        mComponentView.setMetaData(metaData);
        mComponentView.load();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The returned metadata is discarded here; the call only refreshes the fields and
        // metaDataScreenName so the screen view sent next matches the current arguments. This runs
        // each time the page becomes visible, for example when swiped to in a pager.
        if(isVisibleToUser) {

            updateScreenParams(getArguments());

            sendAnalyticsScreenName();
        }
    }

    private void sendAnalyticsScreenName() {

        if(StringUtil.isNotEmpty(metaDataScreenName)) {
            // Send analytics for metaData screen name
            AnalyticsAgentUtil.setScreenView(metaDataScreenName);
        } else {
            // Send analytics for screen name and type
            if(StringUtil.isEmpty(screenType))
            {
                // Fills screenType only when it is empty: a CATEGORY source, compared ignoring
                // case, gives "Generic Category", and any other source gives "Generic".
                if(ComponentMetaData.DataSourceType.CATEGORY.name().equalsIgnoreCase(sourceType))
                {
                    screenType = "Generic Category";
                }
                else
                {
                    screenType = "Generic";
                }
            }
            AnalyticsAgentUtil.setScreenView(screenType, screenName);
        }
    }

    private View populateFragmentLayout(LayoutInflater inflater, ViewGroup container, ComponentMetaData metaData) {

        View rootView = null;

        // Each of the five component types has its own layout file; TAB_SWIPE finds its view under
        // components_tab_swipe, while the other four use components_list.
        switch (metaData.getComponentType()) {

            case DYNAMIC_COMPONENT_LIST:
                rootView = inflater.inflate(R.layout.dynamic_vertically_fragment_layout, container, false);
                this.mComponentView = (DynamicComponentListLayout) rootView.findViewById(R.id.components_list);
                break;

            case COMPOSITE_COMPONENT_LIST:
                rootView = inflater.inflate(R.layout.composite_components_fragment_layout, container, false);
                this.mComponentView = (CompositeComponentListLayout) rootView.findViewById(R.id.components_list);
                break;

            case LIST:
                rootView = inflater.inflate(R.layout.list_component_fragment_layout, container, false);
                this.mComponentView = (RecyclerListLayout) rootView.findViewById(R.id.components_list);
                break;

            case GRID:
                rootView = inflater.inflate(R.layout.grid_component_fragment_layout, container, false);
                this.mComponentView = (GridLayout) rootView.findViewById(R.id.components_list);
                break;

            case TAB_SWIPE:
                rootView = inflater.inflate(R.layout.tab_swipe_component_fragment_layout, container, false);
                this.mComponentView = (TabSwipeLayout) rootView.findViewById(R.id.components_tab_swipe);
                break;
        }

        // Gives the layout a reference back to this fragment.
        mComponentView.setFragmentContainer(this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Only these three values are saved; screenName and screenType come back only from the
        // arguments.
        outState.putString("metadata_json_key", metaDataJson);
        outState.putString("source_type", sourceType);
        outState.putString("source_id", sourceId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent lock controller sees each result first; the fragment's default handling runs
        // only when the controller does not claim it.
        boolean handled = parentLockController.handleActivityResult(getActivity(),
                resultCode,
                data,
                requestCode);
        if(!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        // Detaching and re-attaching destroys and recreates the view, so onCreateView runs again:
        // the metadata is re-read, a new timer is built and the data is loaded afresh.
        tr.detach(this).attach(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on each resume and stopped in onStop, so the timer runs only while the fragment
        // is in the foreground.
        mAutoRefresh.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mAutoRefresh.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer goes with the view; onCreateView builds a new one before the next onResume.
        mAutoRefresh = null;
    }

    @Override
    public void timeOver(boolean refreshNow) {

       if(refreshNow) {
           refreshFragment();
       } else if(showRefreshbubble && isAdded()) {
           LayoutInflater lin = OSUtil.getLayoutInflater(getActivity());
           lin.inflate(OSUtil.getLayoutResourceIdentifier("refresh_page_bubble"), mComponentView, true);
           View refreshBubble =  mComponentView.findViewById(OSUtil.getResourceId("refresh_bubble_container"));
           refreshBubble.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   refreshFragment();
               }
           });

       }
    }
}
