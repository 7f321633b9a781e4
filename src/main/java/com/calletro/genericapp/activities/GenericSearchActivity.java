/*
 * Search screen over all shows. onCreate locks orientation by screen size, finds the SearchView
 * and starts an async load of all shows through DataUtil. The listener turns each model into a
 * SearchableItem that keeps its color in the extra map, saves the list in AppData and adds it to
 * the view. Selecting a result opens the show's component activity and logs the show name and
 * search text.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.utils.DataUtil;
import com.calletro.model.APModel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.search.SearchView;
import com.calletro.util.search.SearchableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericSearchActivity extends APBaseActivity {

    List<SearchableItem> _searchableItems = new ArrayList<SearchableItem>();
    SearchView _searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_search_layout);

        // Large and extra-large screens are locked to landscape, all other sizes to portrait.
        Boolean orientationBool = OSUtil.isLargeScreen(this) || OSUtil.isXLargeScreen(this);
        // sets the portrait phone layout
        if (orientationBool == false) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // tablet layout
        else {
            // sets the landscape tablet layout
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        _searchView = (SearchView) findViewById(R.id.search_view);

        // The listener field is set by its initializer while the activity is constructed, so it is
        // not null here.
        DataUtil.loadAllShows(searchableItemLoaderListener);

        _searchView.setOnItemClickListener(new SearchResultClickListener());

        APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.enabled, null);
    }

    @Override
    public void onStart(){
        super.onStart();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    AsyncTaskListener<List<APModel>> searchableItemLoaderListener = new AsyncTaskListener<List<APModel>>() {

        @Override
        public void onTaskStart() {
            // The loader stays visible until setSearchableItem stops it, on success or on failure.
            _searchView.startLoader();
        }

        @Override
        public void onTaskComplete(List<APModel> result) {
            for (APModel model : result) {
                HashMap<String, String> extra = new HashMap<String, String>();
                // The color is stored under this key so the click listener can read it back when
                // opening the show.
                extra.put("generic cms color", model.getColor());
                // Creates a searchable item with the data retrieved, and adds it to the list for the search algorithm.
                SearchableItem item = new SearchableItem(model.getId(), model.getName(), null, extra);
                _searchableItems.add(item);
            }
            allShowsLoaded();
        }

        @Override
        public void handleException(Exception e) {
            // On failure the list is replaced with an empty one, so the view is given no items but
            // the loader is still stopped.
            _searchableItems = new ArrayList<SearchableItem>();
            allShowsLoaded();
        }

    };


    private void setSearchableItem() {
        // Adds all the initial searchable items to the search view.
        for (SearchableItem item : _searchableItems) {
            _searchView.addSearchableItem(item);
        }
        _searchView.stopLoader();
    }

    private void allShowsLoaded() {
        // The same list is saved in AppData and added to the view.
        AppData.setSearchableItems(_searchableItems);
        setSearchableItem();
    }


    public static void launchGenericSearchActivity(Context context) {
        Intent intent = new Intent(context, GenericSearchActivity.class);
        context.startActivity(intent);
    }

    private class SearchResultClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Relies on the clicked row's view tag holding a SearchableItem.
            SearchableItem item = (SearchableItem) view.getTag();
            String id = item._id;
            ShowComponentActivity.launchComponentCategoryActivity(GenericSearchActivity.this, item._title
                    , id, item._extra.get("generic cms color"), item._title);

            Map<String, String> map = new HashMap<String, String>();
            map.put("Show Name", item._title);

            // The event also records the text that was typed when the result was clicked.
            map.put("Searched String", _searchView.getSearchString());

            AnalyticsAgentUtil.logEvent("Side Menu: Search Results Clicked", map);
        }
    }
}
