package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds an AutoScrollPager narrower than itself so the neighbouring pages show at its sides;
 * touches anywhere in the container drive the pager, and the container redraws while it scrolls.
 */
public class AutoCyclePagerContainer extends FrameLayout {

    private AutoScrollPager pager;
    private final Point center = new Point();
    private final Point initialTouch = new Point();

    final ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            invalidate();
        }
    };

    public AutoCyclePagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = (AutoScrollPager) getChildAt(0);
        pager.setClipChildren(false);
        pager.setOnPageChangeListener(pagerChangeListener);
    }

    public AutoScrollPager getPager() {
        return pager;
    }

    /** The caller's listener gets the pager's events after the container. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.setOnPageChangeListener(new AutoCyclePageChangeForwarder(this, listener));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.set(w / 2, h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialTouch.set((int) ev.getX(), (int) ev.getY());
        }
        ev.offsetLocation(center.x - initialTouch.x, center.y - initialTouch.y);
        return pager.dispatchTouchEvent(ev);
    }
}
