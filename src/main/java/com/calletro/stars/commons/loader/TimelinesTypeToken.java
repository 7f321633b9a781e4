/*
 * Subclasses TypeToken to capture List<APTimeline>, so Gson deserializes a JSON array into
 * APTimeline objects.
 */
package com.calletro.stars.commons.loader;

import com.calletro.stars.commons.model.APTimeline;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TimelinesTypeToken extends TypeToken<List<APTimeline>> {

    final TimelinesLoader loader;

    TimelinesTypeToken(TimelinesLoader loader) {
        this.loader = loader;
    }
}
