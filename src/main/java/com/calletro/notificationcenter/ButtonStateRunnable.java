/*
 * Applies a broker message to the notification center button, setting its timeline list, icon and
 * visibility from the message type in what. The handled types are checked by separate ifs, so at
 * most one of them matches.
 */
package com.calletro.notificationcenter;

import android.view.View;

import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;

import java.util.List;

class ButtonStateRunnable implements Runnable
{
    final NotificationCenterButton        button;
    final Integer                       what;
    final Object                        data;

    ButtonStateRunnable(NotificationCenterButton button, Integer what, Object data)
    {
        this.button = button;
        this.what = what;
        this.data = data;
    }

    @Override
    public void run()
    {
        // "what" is the message type fired through the message broker
        if(268435498 == what)
        {
        }
        else if(268435488 == what)
        {
        }

        // Rebuilds the timeline list from the live timeline ids, so earlier entries are dropped
        // before the button is shown.
        if(what == 268435586)
        {
            button.timelines.clear();
            List<String>    mTimelines = FeedUtil.getCrossmatesLiveTimelinesIds();
            for(String string : mTimelines)
            {
                button.timelines.add(new Events2TimelineId(string, null));
            }

            button.setVisibility(View.VISIBLE);
        }

        if(what == 268435587)
        {
            button.setVisibility(View.GONE);
        }

        // For this type and 268435588, data must be a List of Events2TimelineId. The two types
        // differ only in the icon that is set.
        if(what == 268435585)
        {
            button.updateTimelines((List<Events2TimelineId>)data);

            button.icon.setImageDrawable(button.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("crossmates_icon_notification")));
            button.setVisibility(View.VISIBLE);
        }

        // ItemClickListener fires this type with a list holding only the tapped timeline.
        if(what == 268435588)
        {
            button.updateTimelines((List<Events2TimelineId>)data);

            button.icon.setImageDrawable(button.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("crossmates_icon")));
            button.setVisibility(View.VISIBLE);
        }
    }
}
