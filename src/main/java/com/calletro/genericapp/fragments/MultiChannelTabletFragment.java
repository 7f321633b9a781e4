/*
 * Reuses the channel list with a two-pane layout. A picked schedule goes into a child frame beside
 * the list instead of replacing it, and adds no back stack entry. On a fresh creation with at
 * least one channel, the first channel's schedule is shown at once.
 */
package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.genericapp.R;

/**
 * The multi-channel EPG on tablets: the channel list beside the picked channel's schedule, the
 * first channel shown at start.
 */
public class MultiChannelTabletFragment extends ChannelListFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.multi_channel_tablet_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Skipped when state is restored, because the child fragment manager brings back the
        // schedule already shown; channels has been filled by super.onCreateView.
        if (savedInstanceState == null && !channels.isEmpty()) {
            showSchedule(ScheduleFragment.newInstance(channels.get(0).getId(), channels.get(0).getName()));
        }
        return view;
    }

    @Override
    protected void showSchedule(ScheduleFragment schedule) {
        getChildFragmentManager().beginTransaction().replace(R.id.channel_schedule_frame, schedule).commit();
    }
}
