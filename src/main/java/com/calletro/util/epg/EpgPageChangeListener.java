/*
 * Keeps the viewing hour in step when swiping between EPG days. When a page is selected, its list
 * scrolls to the start hour shown on the previously selected page, and the new page then becomes
 * the previous index.
 */
package com.calletro.util.epg;

import android.support.v4.view.ViewPager;

class EpgPageChangeListener implements ViewPager.OnPageChangeListener {

	final APEpgMainFragment fragment;

	EpgPageChangeListener(APEpgMainFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		((APEpgPageFragment) fragment.mEpgPagerAdapter.getItem(position))
				.setListStartHour(((APEpgPageFragment) fragment.mEpgPagerAdapter.getItem(fragment.previousPageFragmentIndex)).getListStartHour());

		// Updated only after the copy, because the copy reads the old index.
		fragment.previousPageFragmentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
