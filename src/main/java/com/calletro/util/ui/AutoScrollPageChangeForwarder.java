/*
 * Wraps an outside page-change listener for an AutoScrollPager: scroll events pass straight
 * through, while a page selection first switches the scroller to the user duration factor and
 * restarts the auto-scroll timer before being passed on.
 */
package com.calletro.util.ui;

import android.support.v4.view.ViewPager;

class AutoScrollPageChangeForwarder implements ViewPager.OnPageChangeListener {
    final AutoScrollPager pager;
    final ViewPager.OnPageChangeListener listener;

    AutoScrollPageChangeForwarder(AutoScrollPager pager, ViewPager.OnPageChangeListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (this.pager._mScroller != null) {
            // The tick sets the automatic factor before it moves, so this puts back the user speed
            // for the next swipe.
            this.pager._mScroller.setScrollDurationFactor(this.pager._userScrollDurationFactor);
        }

        // Reset the timer after user changes pages
        pager.runScrollTimer();

        // The pager's own bookkeeping runs before the outside listener is told.
        listener.onPageSelected(position);
    }
}
