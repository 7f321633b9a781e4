/*
 * Captures List<APTimeline> so getTimelinesData can deserialize the stored timeline array.
 */
package com.calletro.stars.commons.utils;

import com.calletro.stars.commons.model.APTimeline;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TimelineListTypeToken extends TypeToken<List<APTimeline>> {
}
