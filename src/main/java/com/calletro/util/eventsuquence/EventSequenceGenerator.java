package com.calletro.util.eventsuquence;

import android.app.Activity;

import com.calletro.model.APSequencedEvent;

import java.util.List;
import java.util.Timer;

/**
 * The clock of an event sequence: it counts the sequence's seconds and hands each event to the
 * listener at its start time, on the UI thread.
 */
public class EventSequenceGenerator {

    static final long TICK_MILLIS = 1000;

    /** Gets the sequence's ticks and events. */
    public interface EventSequenceListener {
        void onTimeTick(int time);

        void onSequencedEvent(APSequencedEvent event);
    }

    Activity mContext;
    int currentEventTime;
    private final List<APSequencedEvent> events;
    private final EventSequenceListener listener;
    private Timer timer;

    public EventSequenceGenerator(Activity context, List<APSequencedEvent> events, EventSequenceListener listener) {
        this.mContext = context;
        this.events = events;
        this.listener = listener;
    }

    public void start() {
        pause(false);
    }

    /** Stops the clock (true) or lets it run on (false). */
    public synchronized void pause(boolean pause) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (!pause) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new EventSequenceTimerTask(this), TICK_MILLIS, TICK_MILLIS);
        }
    }

    /** Moves the clock to the given second and lets it run from there. */
    public void setCurrentEventTime(int time) {
        currentEventTime = time;
        pause(false);
    }

    public int getCurrentEventTime() {
        return currentEventTime;
    }

    void handleTimeTick(int time) {
        listener.onTimeTick(time);
        for (APSequencedEvent event : events) {
            if (event.getStartTime() == time) {
                listener.onSequencedEvent(event);
            }
        }
    }
}
