package com.calletro.genericapp.fragments;

import com.calletro.genericapp.R;

/**
 * The newer tablet multi-channel EPG: the channels as a grid above the picked channel's schedule.
 */
public class NewTabletMultiChannelFragment extends MultiChannelTabletFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.new_tablet_multi_channel_fragment;
    }
}
