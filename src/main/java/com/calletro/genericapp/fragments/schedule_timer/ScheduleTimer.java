package com.calletro.genericapp.fragments.schedule_timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Times a screen's auto refresh. The period (in seconds) starts with the timer; a rate of 0 or
 * less disables it. start() after the period ran out reports timeOver(true) at once; a period that
 * runs out while started reports timeOver(false), once.
 */
public class ScheduleTimer {

    private final long mPeriodMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mPeriodStart = -1;
    private ScheduleTimerI mListener;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.timeOver(false);
            }
        }
    };

    public ScheduleTimer(int refreshRateSeconds) {
        mPeriodMillis = refreshRateSeconds * 1000L;
    }

    public void start(ScheduleTimerI listener) {
        if (mPeriodMillis <= 0) {
            return;
        }
        mListener = listener;
        long now = SystemClock.elapsedRealtime();
        if (mPeriodStart < 0) {
            mPeriodStart = now;
        }
        long remaining = mPeriodStart + mPeriodMillis - now;
        if (remaining <= 0) {
            listener.timeOver(true);
        } else {
            mHandler.removeCallbacks(mTimeOver);
            mHandler.postDelayed(mTimeOver, remaining);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeOver);
        mListener = null;
    }
}
