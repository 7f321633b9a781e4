/*
 * Captures the generic type List<APFeedEntry> in a subclass, so Gson deserializes a JSON array
 * into feed entries rather than untyped maps.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APFeedEntry;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LatestEntriesTypeToken extends TypeToken<List<APFeedEntry>> {

    final LatestEntriesListLoader loader;

    LatestEntriesTypeToken(LatestEntriesListLoader loader) {
        this.loader = loader;
    }
}
