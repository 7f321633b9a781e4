/*
 * Restarts an AutoScrollPager's timer and restores the user scroll duration factor whenever a page
 * is selected; the other page-change callbacks do nothing.
 */
package com.calletro.util.ui;

import android.support.v4.view.ViewPager;

class AutoScrollPageSelectedListener implements ViewPager.OnPageChangeListener {
    final AutoScrollPager pager;

    AutoScrollPageSelectedListener(AutoScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (this.pager._mScroller != null) {
            // ViewPager also reports selections made by setCurrentItem, so this runs after
            // automatic moves as well.
            this.pager._mScroller.setScrollDurationFactor(this.pager._userScrollDurationFactor);
        }

        // Reset the timer after user changes pages
        pager.runScrollTimer();
    }
}
