/*
 * Sends each ViewPager page-change event to two listeners, first the container's own
 * pagerChangeListener and then the listener given at construction, so the container always handles
 * an event before the outside listener does.
 */
package com.calletro.util.ui;

import android.support.v4.view.ViewPager;

class AutoCyclePageChangeForwarder implements ViewPager.OnPageChangeListener {
    final AutoCyclePagerContainer container;
    final ViewPager.OnPageChangeListener listener;

    AutoCyclePageChangeForwarder(AutoCyclePagerContainer container, ViewPager.OnPageChangeListener listener) {
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The same order holds in all three callbacks; neither listener is null-checked, so both
        // must be set.
        container.pagerChangeListener.onPageScrollStateChanged(state);
        listener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        container.pagerChangeListener.onPageScrolled(position, positionOffset,
                positionOffsetPixels);
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        container.pagerChangeListener.onPageSelected(position);
        listener.onPageSelected(position);
    }
}
