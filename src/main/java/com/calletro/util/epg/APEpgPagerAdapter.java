/*
 * Pages through seven days of program guide starting today. It creates one APEpgPageFragment per
 * day offset and caches it by position, so code such as the page change listener can reach the
 * live fragment. Tab titles combine a localized weekday name with day/month, counted from the time
 * the adapter was built.
 */
package com.calletro.util.epg;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.calletro.app.CustomApplication;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class APEpgPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Shared by all instances and refilled by each constructor; index 0 is Sunday, matching
	 * Calendar.DAY_OF_WEEK minus one.
	 */
	private static String[] days = new String[7];
	private Map<Integer, APEpgPageFragment> mPageReferenceMap = new HashMap<Integer, APEpgPageFragment>();

	int _initIndex = 0;
	Calendar _initDate = Calendar.getInstance(CustomApplication.getApplicationLocale());
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
	 */
	int initDayNum = _initDate.get(Calendar.DAY_OF_WEEK);

    int channelId;
	public APEpgPagerAdapter(FragmentManager fm, Context context, int channelId) {
		
		super(fm);

        this.channelId = channelId;
        days[0] = StringUtil.getTextFromKey("epg_sunday");
        days[1] = StringUtil.getTextFromKey("epg_monday");
        days[2] = StringUtil.getTextFromKey("epg_tuesday");
        days[3] = StringUtil.getTextFromKey("epg_wednesday");
        days[4] = StringUtil.getTextFromKey("epg_thursday");
        days[5] = StringUtil.getTextFromKey("epg_friday");
        days[6] = StringUtil.getTextFromKey("epg_saturday");
	}

    /**
     * A channel id of -1 makes each page fall back to the account's first channel.
     */
    public APEpgPagerAdapter(FragmentManager fm, Context context){
        this(fm, context, -1);
    }

	private StringBuffer setTabTitleText(int day) {
		
		Calendar currentDate = _initDate;
		// Both the date and the weekday name come from the construction time, so they stay paired.
		Calendar epgDate = (Calendar) currentDate.clone();
		epgDate.add(Calendar.DATE, day);

		// Starting on a Friday (6) with day 3: (6 - 1 + 3) % 7 = 1, which is Monday.
		StringBuffer dayBuffer = new StringBuffer(days[(initDayNum - 1 + day) % 7]);

		// Date.getMonth counts from zero, hence the +1.
		int lableMonth = epgDate.getTime().getMonth() + 1;

		// Small screens put the date on a second line; large and extra-large screens keep it on
		// the same line after a space.
		if (!OSUtil.isLargeScreen() && !OSUtil.isXLargeScreen()) {
			dayBuffer.append("\n" + epgDate.getTime().getDate() + "/" + lableMonth);
		} else {
			dayBuffer.append(" " + epgDate.getTime().getDate() + "/" + lableMonth);
		}
		return dayBuffer;

	}

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);

        // The fragment for the position may be missing after a restore. Removing it makes getItem
        // create a fresh one later.
        if (mPageReferenceMap.get(position) != null) {
            mPageReferenceMap.get(position).onDestroyView();
        }
        mPageReferenceMap.remove(position);

    }

    @Override
	public int getCount() {		
		// Fixed at one week: today plus the next six days.
		return 7;
	}
	
	public APEpgPageFragment getFragment(int index) {
        return mPageReferenceMap.get(index);
	}
	
	@Override
	public Fragment getItem(int i) {

        APEpgPageFragment fragment;

        // Returns the cached fragment for a known position, so that instance keeps its state and
        // getFragment can find it.
        if (!mPageReferenceMap.containsKey(i)) {

            fragment = getNewEpgPageFragmentInstance(i);

            mPageReferenceMap.put(i, fragment);

        }else{
            fragment = mPageReferenceMap.get(i);
        }

        return fragment;

    }

    public APEpgPageFragment getNewEpgPageFragmentInstance(int index){
        return APEpgPageFragment.newInstance(index, channelId);
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return setTabTitleText(position);
	}


}
