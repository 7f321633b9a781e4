/*
 * Lists the account's channels and shows a schedule when one is picked. onCreateView sets the
 * optional "title" argument, fills the shared channels field and builds one ImageHolder per
 * channel for ChannelAdapter, so adapter positions match channel indexes. A click passes
 * channels.get(position) to onChannelSelected, which logs the click, broadcasts
 * EPG_CHANNEL_SELECTED with the channel and hands a new ScheduleFragment to showSchedule.
 * Subclasses override getLayoutId and showSchedule to change the layout and where the schedule
 * appears.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.AppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The multi-channel EPG on phones: the account's channels; picking one shows its schedule in
 * place of the list (back returns to it).
 */
public class ChannelListFragment extends Fragment {

    /**
     * Filled in onCreateView and never null after it; subclasses read it after calling
     * super.onCreateView.
     */
    protected List<APChannel> channels;

    protected int getLayoutId() {
        return R.layout.channel_list_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        String title = getArguments() != null ? getArguments().getString("title") : null;
        TextView titleView = (TextView) view.findViewById(R.id.channel_list_title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

        channels = AppData.getAPAccount().getChannels();
        // A null channel list is replaced with an empty one, so the list shows no rows instead of
        // failing in the loop.
        if (channels == null) {
            channels = new ArrayList<APChannel>();
        }
        List<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
        for (APChannel channel : channels) {
            holders.add(new ImageLoader.ImageHolder(channel.getName(), channel.getId(), channel.getImage_json("channel_smartphone_epg")));
        }
        AbsListView list = (AbsListView) view.findViewById(R.id.channel_list);
        list.setAdapter(new ChannelAdapter(holders));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes channels directly because the holders were built from it
                // one to one, in the same order.
                onChannelSelected(channels.get(position));
            }
        });
        return view;
    }

    protected void onChannelSelected(APChannel channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Channel Name", channel.getName());
        AnalyticsAgentUtil.logEvent("Channel List: Channel Clicked", params);
        APMessageBroker.getInstance().fireNotificationsByType(GenericAppConstants.EPG_CHANNEL_SELECTED, channel);
        showSchedule(ScheduleFragment.newInstance(channel.getId(), channel.getName()));
    }

    protected void showSchedule(ScheduleFragment schedule) {
        // getId() is the container this fragment sits in, so the schedule takes the list's place;
        // the back stack entry lets back bring the list back.
        getFragmentManager().beginTransaction().replace(getId(), schedule).addToBackStack(null).commit();
    }

    /** Channel rows: logo and name. */
    private class ChannelAdapter extends ImageBaseAdapter {
        ChannelAdapter(List<ImageLoader.ImageHolder> holders) {
            // The Mapper names the row layout and the view that receives the logo; the channel
            // name is filled in separately in getView.
            super(getActivity(), holders, new Mapper("channel_list_item", R.id.channel_item_image));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates or reuses the row and loads the logo; only the name text
            // is set here.
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(R.id.channel_item_name)).setText(mImageHolders.get(position).getTitle());
            return view;
        }
    }
}
