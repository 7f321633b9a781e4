/*
 * Shows the notification center list. onCreate parses the JSON argument into Events2TimelineId
 * entries, onCreateView inflates the root view, and onActivityCreated finds the list view, builds
 * the rows and wires the click listeners, so those calls must run in that order. Each timeline
 * becomes an ImageHolder row that carries its id and a new-events label and sits under a header.
 * The holders and adapter fields are shared with ItemClickListener, which updates a row and resets
 * the adapter.
 */
package com.calletro.notificationcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.APTimeline;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationCenterFragment extends Fragment
{
    /**
     * These are extension keys on ImageHolder rows. TIMELINE_ID_2_NUM_OF_EVENTS also names the
     * intent extra and the fragment argument that hold the timeline JSON.
     */
    public static final String TIMELINE_ID = "timeline_id";
    public static final String TIMELINE_ID_2_NUM_OF_EVENTS = "timeline_2_num_of_events";
    public static final String IS_HEADER = "is_header";
    ListView                    listView;
    View                        rootView;
    List<ImageHolder>           holders;
    List<Events2TimelineId>     timelines;
    com.calletro.notificationcenter.NotificationCenterAdapter adapter;

    private void                setupList()
    {
        adapter = new com.calletro.notificationcenter.NotificationCenterAdapter(getActivity(), buildHolders());
        listView.setAdapter(adapter);
    }

    /**
     * Looks up each timeline's APTimeline to get its name and type. Only crossmates timelines end
     * up in the returned list, which starts with the header row.
     */
    private List<ImageHolder>   buildHolders()
    {
        List<ImageHolder>   holders = new ArrayList<ImageHolder>();

        List<ImageHolder>   holdersCrossmates = new ArrayList<ImageHolder>();

        String headerTitle = StringUtil.getTextFromKey("notification_center_crossmates_title");
        ImageHolder headerHolder = new ImageHolder(headerTitle, "", "");
        headerHolder.setExtension(IS_HEADER, "true");
        holdersCrossmates.add(headerHolder);

        List<ImageHolder>   holdersFeeds = new ArrayList<ImageHolder>();

        for(Events2TimelineId timeline : timelines)
        {
            APTimeline timelineObject = FeedUtil.getTimeline(timeline.getTimelineId());

            ImageHolder imageHolder = new ImageHolder(timelineObject.getName(), "", "");
            imageHolder.setExtension(TIMELINE_ID, timeline.getTimelineId());
            // Counts above 10 are capped: 12 new events gives "+10", while 10 gives "10" and 0
            // gives "0".
            if(timeline.getNumOfNewEvents() > 10)
            {
                imageHolder.setExtension(TIMELINE_ID_2_NUM_OF_EVENTS, "+10");
            }
            else
            {
                imageHolder.setExtension(TIMELINE_ID_2_NUM_OF_EVENTS, String.valueOf(timeline.getNumOfNewEvents()));
            }

            if(APTimeline.TimelineType.crossmates.equals(timelineObject.getType()))
            {
                holdersCrossmates.add(imageHolder);
            }
            else if(APTimeline.TimelineType.feed.equals(timelineObject.getType()))
            {
                holdersFeeds.add(imageHolder);
            }
        }

        // only the crossmates section is shown
        holders.addAll(holdersCrossmates);

        return holders;
    }

    /**
     * The JSON string is stored as an argument rather than parsed here, so it is restored with the
     * fragment and parsed again in onCreate.
     */
    public static NotificationCenterFragment    newInstance(String timelines)
    {
        NotificationCenterFragment notificationCenterFragment = new NotificationCenterFragment();

        Bundle  bundle = new Bundle();
        bundle.putString(TIMELINE_ID_2_NUM_OF_EVENTS, timelines);

        notificationCenterFragment.setArguments(bundle);

        return notificationCenterFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView)rootView.findViewById(OSUtil.getResourceId("listView"));

        // The holders field and the adapter's list come from separate buildHolders calls. They
        // stay different lists until ItemClickListener passes the field to setHolders.
        holders = buildHolders();
        setupList();

        listView.setOnItemClickListener(new ItemClickListener(this));
        if(isAdded())
        {
            // The close button is looked up in the activity's layout, not in rootView.
            View  xBUtton = getActivity().findViewById(OSUtil.getResourceId("x_button"));
            xBUtton.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        Type type = new TimelineListTypeToken(this).getType();

        timelines = (List<Events2TimelineId>)SerializationUtils.fromJson(getArguments().getString(TIMELINE_ID_2_NUM_OF_EVENTS), type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("notification_center_fragment_layout"), container, false);
        return rootView;
    }
}
