package com.calletro.util.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The searchable items of the loaded account and the suggestions for a search string: items whose
 * title contains it, ignoring case, titles starting with it first. Cleared when the account is
 * reloaded.
 */
public class SuggestionProvider {

    private static final List<SearchableItem> sItems = new ArrayList<SearchableItem>();

    /**
     * An item whose id is already held is not added again.
     */
    public static synchronized void addSearchableItem(SearchableItem item) {
        for (SearchableItem held : sItems) {
            if (held._id != null && held._id.equals(item._id)) {
                return;
            }
        }
        sItems.add(item);
    }

    public static synchronized void clearSearchableItems() {
        sItems.clear();
    }

    public static synchronized List<SearchableItem> getSuggestions(String searchString) {
        List<SearchableItem> starting = new ArrayList<SearchableItem>();
        List<SearchableItem> containing = new ArrayList<SearchableItem>();
        String query = searchString == null ? "" : searchString.trim().toLowerCase(Locale.getDefault());
        if (query.isEmpty()) {
            return starting;
        }
        for (SearchableItem item : sItems) {
            String title = item._title == null ? "" : item._title.toLowerCase(Locale.getDefault());
            if (title.startsWith(query)) {
                starting.add(item);
            } else if (title.contains(query)) {
                containing.add(item);
            }
        }
        starting.addAll(containing);
        return starting;
    }
}
