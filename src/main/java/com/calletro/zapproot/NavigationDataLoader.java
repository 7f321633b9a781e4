package com.calletro.zapproot;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/**
 * Loads the menu items a root activity manager shows. The app supplies the implementation.
 */
public interface NavigationDataLoader {

    /**
     * A request for the items of one menu: label names the menu to load (for the app, the
     * property key of its collection), dataTag routes the result back to its place.
     */
    class ParentRequest {
        public final String label;
        public final String dataTag;

        public ParentRequest(String label, String dataTag) {
            this.label = label;
            this.dataTag = dataTag;
        }
    }

    void loadNavigationMenuItems(ParentRequest request, AsyncTaskListener<List<NavigationMenuItem>> listener);

    /**
     * Loads the children of an expandable item (a top level category in the two level menu).
     */
    void loadChildNavigationMenuItems(NavigationMenuItem parent, AsyncTaskListener<List<NavigationMenuItem>> listener);
}
