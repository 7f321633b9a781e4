package com.calletro.genericapp.utils;

import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Data loads shared by several screens.
 */
public class DataUtil {

    /** The ui tag of the collection that lists every show; the intro maps it to the collection id. */
    private static final String ALL_SHOWS_UI_TAG = "all_shows";

    /**
     * Loads the shows of the all-shows collection (its categories of nature Show).
     */
    public static void loadAllShows(final AsyncTaskListener<List<APModel>> listener) {
        listener.onTaskStart();
        new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"),
                AppData.getProperty(ALL_SHOWS_UI_TAG), new AsyncTaskListener<APCollection>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCollection collection) {
                List<APModel> shows = new ArrayList<>();
                if (collection.getResults() != null) {
                    for (Collectable result : collection.getResults()) {
                        if (result instanceof APCategory && ((APCategory) result).getNature() == APCategory.Natures.Show) {
                            shows.add((APCategory) result);
                        }
                    }
                }
                listener.onTaskComplete(shows);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        }).loadBean();
    }
}
