/*
 * Feeds the notification center ListView from a list of ImageHolder rows of two kinds. Section
 * headers are marked by an IS_HEADER extension and show only a title; timeline rows show a title
 * and an events badge. Row data is read from the extensions that
 * NotificationCenterFragment.buildHolders sets. getView inflates one layout per kind, reuses
 * recycled views and caches a timeline row's text views in a ViewHolder tag.
 */
package com.calletro.notificationcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.List;

public class NotificationCenterAdapter extends BaseAdapter {
    /**
     * Caches a timeline row's two text views so recycled rows skip the findViewById lookups.
     */
    public static class     ViewHolder
    {
        public TextView title;
        public TextView eventsCount;
    }

    protected List<ImageHolder> holders;
    protected Context           context;

    public NotificationCenterAdapter(Context context, List<ImageHolder> holders)
    {
        super();

        this.context = context;
        this.holders = holders;
    }

    public ImageHolder    getHolder(int position)
    {
        return holders.get(position);
    }

    /**
     * Replaces the list without calling notifyDataSetChanged; ItemClickListener sets the adapter
     * on the list view again to redraw.
     */
    public void         setHolders(List<ImageHolder> holders)
    {
        this.holders = holders;
    }

    @Override
    public int getCount()
    {
        return holders.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getHolder(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Two view types keep the ListView from handing a recycled header view to a timeline row, or a
     * timeline row's view to a header.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if(holders.get(position).getExtension(NotificationCenterFragment.IS_HEADER) != null)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(getItemViewType(position) == 0)
        {
            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("notification_center_section_row"), parent, false);
            }

            TextView sectionTextView = (TextView)convertView.findViewById(OSUtil.getResourceId("section_text_view"));
            sectionTextView.setText(holders.get(position).getTitle());
        }
        else
        {
            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("notification_center_row"), parent, false);
            }

            ViewHolder  viewHolder = (ViewHolder)convertView.getTag(OSUtil.getStringResourceIdentifier("view_holder_tag"));
            if(viewHolder == null)
            {
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView)convertView.findViewById(OSUtil.getResourceId("timeline_text_view"));
                viewHolder.eventsCount = (TextView)convertView.findViewById(OSUtil.getResourceId("events_num_textview"));

                convertView.setTag(OSUtil.getStringResourceIdentifier("view_holder_tag"), viewHolder);
            }

            viewHolder.title.setText(holders.get(position).getTitle());

            // buildHolders sets this to a count such as "3" or the capped "+10", so it is non-null
            // for timeline rows.
            String eventsNum = holders.get(position).getExtension(NotificationCenterFragment.TIMELINE_ID_2_NUM_OF_EVENTS);
            // When no selected feed is stored for the timeline, the badge shows the join text with
            // no background instead of a count.
            if(FeedPersistentUtil.getSelectedFeedId(holders.get(position).getExtension(NotificationCenterFragment.TIMELINE_ID)) == null)
            {
                viewHolder.eventsCount.setVisibility(View.VISIBLE);
                viewHolder.eventsCount.setText(StringUtil.getTextFromKey("notification_center_join_timeline"));
                viewHolder.eventsCount.setBackgroundDrawable(null);
            }
            else
            {
                // A zero count hides the badge, for example after ItemClickListener resets a
                // tapped row to "0". Any other value, including "+10", is shown over the
                // new-events drawable.
                if(eventsNum.equals("0"))
                {
                    viewHolder.eventsCount.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.eventsCount.setVisibility(View.VISIBLE);
                    viewHolder.eventsCount.setText(eventsNum);
                    viewHolder.eventsCount.setBackgroundDrawable(context.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("notification_center_new_events")));
                }
            }
        }

        return convertView;
    }
}
