package com.calletro.util.search;

import java.util.HashMap;

/**
 * One entry the search can find: its id, the title searched and shown, an optional image URL and
 * extra values the result handler reads.
 */
public class SearchableItem {

    public String _id;
    public String _title;
    public String _imageUrl;
    public HashMap<String, String> _extra;

    public SearchableItem(String id, String title, String imageUrl, HashMap<String, String> extra) {
        _id = id;
        _title = title;
        _imageUrl = imageUrl;
        _extra = extra;
    }
}
