package com.calletro.util.UrlScheme;

import android.content.Context;

import java.util.Map;

/**
 * Opens an atom entry that an app URL names, from an atom category or straight from a feed URL.
 * data holds the URL's query.
 */
public interface UrlSchemeAtomHandlerI {

    void loadAtomCategory(Context context, Map<String, String> data, String categoryId);

    void loadAtomFeed(Context context, Map<String, String> data, String dataSourceUrl);
}
