/*
 * Runs NavigationDataLoadingSynchronizer with a loader that answers synchronously, so every
 * callback has run by the time loadAll returns and reports can be checked at once. load builds a
 * fresh synchronizer per call and adds one ParentRequest per label. Every call shares the one
 * listener, which records "finished n" or "failed message" in order.
 */
package com.calletro.zapproot.internal.helpers;

import static org.junit.Assert.assertEquals;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationDataLoadingSynchronizerTest {

    /** Fails the requests whose label starts with "bad", answers the others with no items. */
    private static final NavigationDataLoader LOADER = new NavigationDataLoader() {
        @Override
        public void loadNavigationMenuItems(ParentRequest request, AsyncTaskListener<List<NavigationMenuItem>> listener) {
            // The exception's message is the label, so the report names the failing request.
            if (request.label.startsWith("bad")) {
                listener.handleException(new Exception(request.label));
            } else {
                listener.onTaskComplete(Collections.<NavigationMenuItem>emptyList());
            }
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationMenuItem parent, AsyncTaskListener<List<NavigationMenuItem>> listener) {
        }
    };

    private final List<String> reports = new ArrayList<>();

    private final NavigationDataLoadingSynchronizer.Listener listener = new NavigationDataLoadingSynchronizer.Listener() {
        @Override
        public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
            reports.add("finished " + results.size());
        }

        @Override
        public void onNavigationDataLoadingFailure(Exception e) {
            reports.add("failed " + e.getMessage());
        }
    };

    private void load(String... labels) {
        NavigationDataLoadingSynchronizer synchronizer = new NavigationDataLoadingSynchronizer();
        for (String label : labels) {
            // Each request's tag is its label plus "_TAG".
            synchronizer.addRequest(new NavigationDataLoader.ParentRequest(label, label + "_TAG"));
        }
        synchronizer.loadAll(LOADER, listener);
    }

    @Test
    public void reportsOnceWhenEveryRequestHasLoaded() {
        load("side", "top");
        // No labels at all must still report, with 0 results.
        load();

        // Each load reports exactly once, in call order.
        assertEquals(java.util.Arrays.asList("finished 2", "finished 0"), reports);
    }

    @Test
    public void reportsOnlyTheFirstFailure() {
        load("bad1", "good", "bad2");

        // bad2 also fails and good succeeds, yet only bad1's failure is reported and no finished
        // report follows.
        assertEquals(Collections.singletonList("failed bad1"), reports);
    }
}
