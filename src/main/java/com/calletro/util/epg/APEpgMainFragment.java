package com.calletro.util.epg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.activities.APEpgActivity;
import com.calletro.util.OSUtil;

/**
 * The EPG of one channel: a pager of seven day pages (today first) that keeps the shown hour
 * when the day changes.
 */
public class APEpgMainFragment extends Fragment {

	APEpgPagerAdapter mEpgPagerAdapter;
	int previousPageFragmentIndex = 0;

	public APEpgMainFragment() {
	}

	/** A channelId of -1 shows the account's first channel. */
	public APEpgMainFragment(int channelId) {
		Bundle args = new Bundle();
		args.putInt(APEpgActivity.CHANNEL_ID_KEY, channelId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("epg_main"), container, false);
		int channelId = getArguments() != null ? getArguments().getInt(APEpgActivity.CHANNEL_ID_KEY, -1) : -1;

		mEpgPagerAdapter = new APEpgPagerAdapter(getChildFragmentManager(), getActivity(), channelId);
		ViewPager pager = (ViewPager) view.findViewById(OSUtil.getResourceId("epg_pager"));
		pager.setAdapter(mEpgPagerAdapter);
		pager.addOnPageChangeListener(new EpgPageChangeListener(this));
		previousPageFragmentIndex = pager.getCurrentItem();
		return view;
	}
}
