/*
 * Builds the settings header list from a CMS collection that is loaded each time the view is
 * created. The host sets the click listener and the multi-pane mode. The loader's listener
 * flattens the categories into HeaderTemplate rows in mTemplates, which the SettingsHeaderAdapter
 * shares, and then refreshes the adapter.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calletro.genericapp.adapters.SettingsHeaderAdapter;
import com.calletro.genericapp.helpers.HeaderTemplate;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of settings headers, from the CMS settings collection ("settings_collection"). A
 * category with children becomes a group title followed by its children.
 */
public class SettingsHeaderFragment extends ListFragment {

    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<HeaderTemplate> mTemplates = new ArrayList<HeaderTemplate>();
    private SettingsHeaderAdapter mAdapter;
    private AdapterView.OnItemClickListener mClickListener;
    /**
     * Read only in onViewCreated, so setMultiPaneMode must be called before the view is created to
     * take effect.
     */
    private boolean mMultiPaneMode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new SettingsHeaderAdapter(getActivity(), mTemplates);
        setListAdapter(mAdapter);
        // In multi-pane mode one row stays checked, marking the header whose details are shown
        // beside the list.
        getListView().setChoiceMode(mMultiPaneMode ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        getListView().setOnItemClickListener(mClickListener);
        new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"),
                AppData.getProperty("settings_collection"), new AsyncTaskListener<APCollection>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCollection result) {
                // Cleared first so that a reload does not duplicate rows. Results that are not an
                // APCategory are skipped.
                mTemplates.clear();
                for (Collectable item : result.getResults()) {
                    if (item instanceof APCategory) {
                        addTemplates((APCategory) item);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error("SettingsHeaderFragment", "Failed to load the settings collection: " + e.getMessage());
            }
        }).loadBean();
    }

    /**
     * Goes one level deep. A category with two children gives three rows: a title row (true), then
     * the two children (false). A child's own children are not expanded, and a childless category
     * gives a single row (false).
     */
    private void addTemplates(APCategory category) {
        if (category.getChildren() != null && !category.getChildren().isEmpty()) {
            mTemplates.add(new HeaderTemplate(category, true));
            for (APCategory child : category.getChildren()) {
                mTemplates.add(new HeaderTemplate(child, false));
            }
        } else {
            mTemplates.add(new HeaderTemplate(category, false));
        }
    }

    public void setClickListeners(AdapterView.OnItemClickListener listener) {
        mClickListener = listener;
        // Before the view exists the listener is only stored, and onViewCreated attaches it.
        if (getView() != null) {
            getListView().setOnItemClickListener(listener);
        }
    }

    public void setMultiPaneMode(boolean multiPaneMode) {
        mMultiPaneMode = multiPaneMode;
    }

    public SettingsHeaderAdapter getSettingsHeaderAdapter() {
        return mAdapter;
    }
}
