/*
 * Captures the generic type List<APFeed> in a subclass, so Gson can deserialize a JSON array into
 * APFeed objects.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APFeed;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AvailableFeedsTypeToken extends TypeToken<List<APFeed>> {

    final AvailableFeedsLoader loader;

    AvailableFeedsTypeToken(AvailableFeedsLoader loader) {
        this.loader = loader;
    }
}
