/*
 * Fetches navigation menus with the CMS loaders and converts the results into NavigationMenuItems.
 * Top-level menus load an APCollection, and child menus load the parent item's category by id.
 * Both paths use the accountId and broadcasterId properties, pass results through toMenuItems, and
 * hand failures on unchanged to the caller's listener. The loaders' onTaskStart calls are not
 * passed on, so the caller hears only of completion or an exception.
 */
package com.calletro.genericapp.zapp_root;

import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.interfaces.Collectable;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads menus from the CMS. A request's label is the ui tag of a menu collection (such as
 * "side_menu_collection"), under which the intro stores the collection's id. Children of an item
 * are its category's children.
 */
public class CalletroNavigationDataLoader implements NavigationDataLoader {

    @Override
    public void loadNavigationMenuItems(ParentRequest request, final AsyncTaskListener<List<NavigationMenuItem>> listener) {
        // request.label is used as a property key, and the collection id is that property's value.
        new APCollectionLoader(AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"), AppData.getProperty(request.label),
                new AsyncTaskListener<APCollection>() {
                    @Override
                    public void onTaskStart() {
                    }

                    @Override
                    public void onTaskComplete(APCollection collection) {
                        // toMenuItems turns a null result list into an empty menu.
                        listener.onTaskComplete(toMenuItems(collection.getResults()));
                    }

                    @Override
                    public void handleException(Exception e) {
                        listener.handleException(e);
                    }
                }).loadBean();
    }

    @Override
    public void loadChildNavigationMenuItems(NavigationMenuItem parent, final AsyncTaskListener<List<NavigationMenuItem>> listener) {
        new APCategoryLoader(new AsyncTaskListener<APCategory>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCategory category) {
                // A category with no children yields an empty menu rather than an error.
                List<Collectable> children = new ArrayList<>();
                if (category.getChildren() != null) {
                    children.addAll(category.getChildren());
                }
                listener.onTaskComplete(toMenuItems(children));
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }
        }, parent.getCategory().getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")).loadBean();
    }

    /**
     * Each item's position is its index in the list, which the menus use to find it again.
     */
    private static List<NavigationMenuItem> toMenuItems(List<? extends Collectable> results) {
        // Results that are neither categories nor collections are skipped and use up no position,
        // so positions stay contiguous: for [category, other, collection] the positions are 0 and
        // 1.
        List<NavigationMenuItem> items = new ArrayList<>();
        if (results != null) {
            for (Collectable result : results) {
                if (result instanceof APCategory) {
                    APCategory category = (APCategory) result;
                    // Only category items carry a ui tag; collection items are built without one.
                    items.add(new NavigationMenuItem(category, items.size(), category.getUi_tag()));
                } else if (result instanceof APCollection) {
                    items.add(new NavigationMenuItem((APCollection) result, items.size()));
                }
            }
        }
        return items;
    }
}
