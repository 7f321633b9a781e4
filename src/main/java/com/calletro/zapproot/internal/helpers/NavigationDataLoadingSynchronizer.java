/*
 * Starts one loader call per queued request and gathers the results in one list. The listener is
 * called once that list's size reaches the request count, or on the first failure. A failure sets
 * a flag that silences every later completion and error, so the listener hears at most one
 * outcome. The results list lives in the instance and is never cleared, which is why the side menu
 * manager creates a new synchronizer for each preload.
 */
package com.calletro.zapproot.internal.helpers;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several navigation requests at once and reports once: all results when every request has
 * loaded, or the first failure.
 */
public class NavigationDataLoadingSynchronizer {

    public interface Listener {
        void onAllNavigationDataLoadingFinished(ArrayList<Result> results);

        void onNavigationDataLoadingFailure(Exception e);
    }

    public static class Result {
        public final String dataTag;
        public final List<NavigationMenuItem> navigationMenuItems;

        public Result(String dataTag, List<NavigationMenuItem> navigationMenuItems) {
            this.dataTag = dataTag;
            this.navigationMenuItems = navigationMenuItems;
        }
    }

    private final List<NavigationDataLoader.ParentRequest> requests = new ArrayList<>();
    private final ArrayList<Result> results = new ArrayList<>();
    private boolean failed;

    public void addRequest(NavigationDataLoader.ParentRequest request) {
        requests.add(request);
    }

    public void loadAll(NavigationDataLoader loader, final Listener listener) {
        // With no requests, the listener is called at once with the empty results, so a caller
        // with nothing to load still gets its finish callback.
        if (requests.isEmpty()) {
            listener.onAllNavigationDataLoadingFinished(results);
            return;
        }
        // The loop runs over a copy, so a request added from inside a synchronous callback cannot
        // disturb it.
        for (final NavigationDataLoader.ParentRequest request : new ArrayList<>(requests)) {
            loader.loadNavigationMenuItems(request, new AsyncTaskListener<List<NavigationMenuItem>>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(List<NavigationMenuItem> items) {
                    if (failed) {
                        return;
                    }
                    // Results are stored in completion order, not request order; dataTag tells
                    // them apart.
                    results.add(new Result(request.dataTag, items));
                    // Only counts are compared. With two requests, the second completion triggers
                    // the callback, whichever request it belongs to.
                    if (results.size() == requests.size()) {
                        listener.onAllNavigationDataLoadingFinished(results);
                    }
                }

                @Override
                public void handleException(Exception e) {
                    if (!failed) {
                        failed = true;
                        listener.onNavigationDataLoadingFailure(e);
                    }
                }
            });
        }
    }
}
