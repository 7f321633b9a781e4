/*
 * Subclassing TypeToken keeps the generic type List of Events2TimelineId at runtime, so fromJson
 * receives the element type despite erasure.
 */
package com.calletro.notificationcenter;

import com.calletro.stars.commons.model.Events2TimelineId;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TimelineListTypeToken extends TypeToken<List<Events2TimelineId>>
{
    final NotificationCenterFragment fragment;

    TimelineListTypeToken(NotificationCenterFragment fragment)
    {
        this.fragment = fragment;
    }
}
