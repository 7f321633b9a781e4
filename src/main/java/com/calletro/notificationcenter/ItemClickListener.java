/*
 * Opens the tapped timeline from the notification center list and resets its unread count. It
 * tells other listeners through the message broker, then closes the screen.
 */
package com.calletro.notificationcenter;

import android.view.View;
import android.widget.AdapterView;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.utils.FeedUtil;

import java.util.ArrayList;
import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final NotificationCenterFragment fragment;

    ItemClickListener(NotificationCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Header rows carry IS_HEADER and are ignored.
        if(fragment.holders.get(position).getExtension(NotificationCenterFragment.IS_HEADER) == null)
        {
            List<Events2TimelineId> timelines = new ArrayList<Events2TimelineId>();

            ImageHolder holder = fragment.holders.get(position);

            Events2TimelineId   selectedItem = new Events2TimelineId(holder.getExtension(NotificationCenterFragment.TIMELINE_ID), null);
            selectedItem.setNumOfUnreadWelcomes(0);

            timelines.add(selectedItem);

            // Broadcasts a one-timeline list with zero unread welcomes. ButtonStateRunnable
            // handles this type by updating the button with that list.
            APMessageBroker.getInstance().fireNotificationsByType(268435588, timelines);

            holder.setExtension(NotificationCenterFragment.TIMELINE_ID_2_NUM_OF_EVENTS, "0");
            fragment.holders.set(position, holder);

            // Giving the adapter the fragment's list and setting it on the list view again redraws
            // the row with its reset count.
            fragment.adapter.setHolders(fragment.holders);
            fragment.listView.setAdapter(fragment.adapter);
            FeedUtil.launchCrossmates(fragment.getActivity(), fragment.holders.get(position).getExtension(NotificationCenterFragment.TIMELINE_ID));

            // The finish is skipped when the fragment is no longer attached, because getActivity
            // could then be null.
            if(fragment.isAdded())
            {
                fragment.getActivity().finish();
            }
        }
    }
}
