/*
 * Tab-and-swipe view: once the inherited loading produces image holders, each holder becomes one
 * page of a ViewPager shown through a tab layout with a custom view per tab. Later data is
 * ignored, so the tabs are built only on each onHoldersDataLoaded call.
 */
package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.CustomTabLayout;

import java.util.ArrayList;
import java.util.Collections;

public class TabSwipeLayout extends StandAloneComponentLayout {

	private String mScreenName = "";

	public TabSwipeLayout(Context context) {
		super(context);
	}

	public TabSwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onHoldersDataLoaded() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		CustomTabLayout tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
		if (getMetaData().isRTL()) {
			// Reverses the shared holders list in place, so pages, tab titles and the default
			// index all follow the mirrored order.
			Collections.reverse(holders);
		}
		// The screen name is taken now, so setScreenName must be called before the data loads.
		TabSwipePagerAdapter tabSwipePagerAdapter = new TabSwipePagerAdapter(
				getFragmentContainer().getChildFragmentManager(), holders,
				mScreenName, getMetaData().getAnalyticsScreenType());
		viewPager.setAdapter(tabSwipePagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		initTabLayoutCustomViews(tabLayout);
		// The default index counts in the possibly reversed holder order.
		viewPager.setCurrentItem(getMetaData().getDefaultIndex());
		displayEmptyTextView(holders == null || holders.size() == 0);
	}

	private void initTabLayoutCustomViews(CustomTabLayout tabLayout) {
		int customViewId = tabLayout.getTabCustomViewId();
		// Iterate over all tabs and set the custom view
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			View view = OSUtil.getLayoutInflater(getContext()).inflate(
					customViewId, null);
			TextView title = (TextView) view
					.findViewById(OSUtil.getResourceId("title"));
			title.setText(getTitle(holders.get(i)));
			tab.setCustomView(view);
			if (tab.isSelected()) {
				view.setSelected(true);
			}
		}
	}

	@Override
	protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) {
		// Do nothing
	}

	public String getScreenName() {
		return mScreenName;
	}

	public void setScreenName(String name) {
		mScreenName = name;
	}

	/**
	 * A non-empty "cell promotion" extension overrides the holder's own title.
	 */
	private static String getTitle(ImageLoader.ImageHolder data) {
		String cellActionTitle = data
				.getExtension("cell promotion");
		return StringUtil.isEmpty(cellActionTitle) ? data.getTitle() : cellActionTitle;
	}
}
