/*
 * At construction, reflection replaces the pager's private mScroller with a DurationScroller so
 * that scroll animation durations can be scaled. A java.util.Timer fires an AutoScrollTickTask
 * every scrollInterval milliseconds, and each tick posts its work to the view's UI thread. The
 * constructor installs the pager's own page-change and touch listeners through super. The
 * overridden setters wrap a caller's listener in a forwarder built with this pager instead of
 * installing it bare.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.calletro.util.APLogger;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A ViewPager that moves one page onward every scroll interval, wrapping around at the end
 * (backward in RTL). A user's page change or touch restarts the interval, or stops it when
 * setStopScrollTimerOnTouch is set. Auto and user scrolls animate with their own speed factors.
 */
public class AutoScrollPager extends ViewPager {

    private static final String TAG = "AutoScrollPager";

    /**
     * Stays null when the reflection in the constructor fails.
     */
    DurationScroller _mScroller;
    double _userScrollDurationFactor = 1;
    double _autoScrollDurationFactor = 1;
    boolean isRTL;
    boolean mStopScrollTimer;
    /**
     * Milliseconds between automatic pages, 5000 by default.
     */
    private long scrollInterval = 5000;
    private Timer timer;

    public AutoScrollPager(Context context) {
        this(context, null);
    }

    public AutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Reads private fields of the support ViewPager. sInterpolator is static, hence
            // get(null). If either field is missing, the error is logged and the default scroller
            // stays, so the duration factors have no effect.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            _mScroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, _mScroller);
        } catch (Exception e) {
            APLogger.error(TAG, "scroll speed factors unavailable", e);
        }
        // Calls super directly because the overrides below would wrap these listeners in
        // forwarders.
        super.setOnPageChangeListener(new AutoScrollPageSelectedListener(this));
        super.setOnTouchListener(new AutoScrollTouchListener(this));
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(new AutoScrollPageChangeForwarder(this, listener));
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(new AutoScrollTouchForwarder(this, listener));
    }

    public void setRTL(boolean isRTL) {
        this.isRTL = isRTL;
    }

    public void setStopScrollTimerOnTouch(boolean stop) {
        mStopScrollTimer = stop;
    }

    /**
     * A timer that is already running keeps its old interval; the new value takes effect on the
     * next runScrollTimer.
     */
    public void setScrollInterval(long millis) {
        scrollInterval = millis;
    }

    public void setUserScrollDurationFactor(double factor) {
        _userScrollDurationFactor = factor;
    }

    public void setAutoScrollDurationFactor(double factor) {
        _autoScrollDurationFactor = factor;
    }

    public void startScrollTimer() {
        runScrollTimer();
    }

    /** (Re)starts the interval before the next automatic page. */
    void runScrollTimer() {
        // Stops the old timer first so that a restart never leaves two timers ticking.
        stopScrollTimer();
        timer = new Timer();
        // The first tick comes one full interval after the start, not at once, and the next ones
        // follow every interval.
        timer.schedule(new AutoScrollTickTask(this), scrollInterval, scrollInterval);
    }

    public void stopScrollTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so runScrollTimer always creates a new one;
            // nulling the field makes repeated stops harmless.
            timer = null;
        }
    }

    static class AutoScrollTickTask extends TimerTask {
        final AutoScrollPager pager;

        AutoScrollTickTask(AutoScrollPager pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            // TimerTask.run runs on the timer's background thread; post moves the page change onto
            // the view's UI thread.
            pager.post(new AutoScrollTickRunnable(this));
        }
    }

    /** The pager's scroller, with its scroll durations multiplied by a factor. */
    static class DurationScroller extends Scroller {
        private double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is scaled and truncated: 600 ms with a factor of 0.5 becomes
            // 300 ms, and the default factor of 1 leaves it unchanged.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
