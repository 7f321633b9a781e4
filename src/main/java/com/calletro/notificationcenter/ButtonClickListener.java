/*
 * Handles taps on the notification center button. With fewer than two timelines it opens the
 * single timeline directly; otherwise it opens the notification center list with all of them.
 */
package com.calletro.notificationcenter;

import android.view.View;

import com.calletro.stars.commons.utils.FeedUtil;

class ButtonClickListener implements View.OnClickListener
{
    final NotificationCenterButton button;

    ButtonClickListener(NotificationCenterButton button)
    {
        this.button = button;
    }

    @Override
    public void onClick(View v)
    {
        if(button.timelines.size() < 2)
        {
            FeedUtil.launchCrossmates(button.context, button.timelines.get(0).getTimelineId());
        }
        else
        {
            NotificationCenterActivity.launchActivity(button.context, button.timelines);
        }
    }
}
