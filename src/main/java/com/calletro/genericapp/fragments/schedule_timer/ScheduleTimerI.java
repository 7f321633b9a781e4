package com.calletro.genericapp.fragments.schedule_timer;

/**
 * Told by ScheduleTimer that the refresh period is over. refreshNow is true when the period ran
 * out while the timer was stopped (the screen was away), false when it ran out on screen.
 */
public interface ScheduleTimerI {
    void timeOver(boolean refreshNow);
}
