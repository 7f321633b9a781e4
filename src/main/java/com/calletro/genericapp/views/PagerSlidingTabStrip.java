/*
 * Shows a HorizontalScrollView holding one horizontal LinearLayout of TextView tabs, each titled
 * from the pager adapter and given equal weight. setViewPager stores the pager and installs a
 * single page-change listener that keeps the tabs' selected state in step and forwards every
 * callback to the optional outside listener. It then builds the tabs. setColors rebuilds the tabs
 * with state-based text and background colours; called before setViewPager, it only stores them,
 * because building needs a pager with an adapter.
 */
package com.calletro.genericapp.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.util.OSUtil;

/**
 * A scrolling strip of tabs, one per page title of a ViewPager; tapping a tab selects its page and
 * the selected page's tab is marked selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; every tab lives here and is cleared on each rebuild.
     */
    private final LinearLayout mTabs;
    private ViewPager mPager;
    /**
     * Read at callback time, so it may be set before or after setViewPager and still gets every
     * callback after the strip's own handling.
     */
    private ViewPager.OnPageChangeListener mListener;
    private ColorUtil.ColorStates mColors;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport lets the weighted tabs stretch across the strip's full width when they
        // fit.
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (mListener != null) mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setColors(ColorUtil.ColorStates colors) {
        mColors = colors;
        buildTabs();
    }

    private void buildTabs() {
        mTabs.removeAllViews();
        // Without a pager or adapter the strip is left empty rather than failing.
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int padding = OSUtil.convertDPToPixels(12);
        for (int i = 0; i < mPager.getAdapter().getCount(); i++) {
            // A final copy of the index is needed so each tab's click handler keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            if (mColors != null) {
                tab.setTextColor(mColors.getText());
                ColorStateList background = mColors.getBackground();
                StateListDrawable drawable = new StateListDrawable();
                // The selected state uses the list's colour for state_selected, with 0
                // (transparent) as the fallback passed in. Both backgrounds are fixed
                // ColorDrawables, so only selected versus not selected is shown.
                drawable.addState(new int[]{android.R.attr.state_selected},
                        new ColorDrawable(background.getColorForState(new int[]{android.R.attr.state_selected}, 0)));
                // The empty state set matches any state, so it must be added after the selected
                // entry; StateListDrawable uses the first entry that matches.
                drawable.addState(new int[]{}, new ColorDrawable(background.getDefaultColor()));
                tab.setBackground(drawable);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row evenly, for example four tabs each take a
            // quarter.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page now, because no page-selected event arrives for a page
        // that is already showing.
        select(mPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == position);
        }
    }
}
