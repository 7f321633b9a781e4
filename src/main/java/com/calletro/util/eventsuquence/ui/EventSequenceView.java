package com.calletro.util.eventsuquence.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calletro.model.APSequencedEvent;
import com.calletro.util.OSUtil;
import com.calletro.util.eventsuquence.EventSequenceGenerator;

import java.util.List;

/**
 * Plays an event sequence over a video: a seek bar follows the sequence's clock, each event shows
 * in the SequencedEventDisplay at its start time for its duration, and an event that arrives while
 * another is shown waits behind the "new" button.
 */
public class EventSequenceView extends RelativeLayout implements EventSequenceGenerator.EventSequenceListener {

	APSequencedEvent nextEvent;
	SequencedEventDisplay sequencedEventDisplay;
	MediaController.MediaPlayerControl player;
	EventSequenceGenerator sequenceController;
	boolean seekingActionInProgress;

	private SeekBar seekBar;
	private View nextEventButton;
	private APSequencedEvent shownEvent;
	private int shownAt;

	public EventSequenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sequencedEventDisplay = (SequencedEventDisplay) findViewById(OSUtil.getResourceId("sequencedEventDisplay"));
		sequencedEventDisplay.setEventSequenceView(this);
		seekBar = (SeekBar) findViewById(OSUtil.getResourceId("eventSeekBar"));
		seekBar.setOnSeekBarChangeListener(new EventSeekListener(this));
		nextEventButton = findViewById(OSUtil.getResourceId("nextEventBtn"));
		nextEventButton.setOnClickListener(new NextEventClickListener(this));
		nextEventButton.setVisibility(View.GONE);
	}

	/**
	 * Starts the sequence of the given length (seconds); the player, when given, follows the seek
	 * bar.
	 */
	public void startSequence(Activity activity, List<APSequencedEvent> events, int lengthSeconds,
							  MediaController.MediaPlayerControl player) {
		this.player = player;
		seekBar.setMax(lengthSeconds);
		// A new sequence replaces the clock of the one before.
		if (sequenceController != null) {
			sequenceController.pause(true);
		}
		sequenceController = new EventSequenceGenerator(activity, events, this);
		sequenceController.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The clock stopped while the view was off-window runs on from where it stood.
		if (sequenceController != null) {
			sequenceController.pause(false);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (sequenceController != null) {
			sequenceController.pause(true);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onTimeTick(int time) {
		if (!seekingActionInProgress) {
			seekBar.setProgress(time);
		}
		if (shownEvent != null && sequencedEventDisplay.isDisplayingEvent()
				&& shownEvent.getDuration() > 0 && time >= shownAt + shownEvent.getDuration()) {
			sequencedEventDisplay.closeEvent(shownEvent);
			shownEvent = null;
		}
	}

	@Override
	public void onSequencedEvent(APSequencedEvent event) {
		if (sequencedEventDisplay.isDisplayingEvent()) {
			setNextEventState(event);
		} else {
			show(event);
		}
	}

	private void show(APSequencedEvent event) {
		shownEvent = event;
		shownAt = sequenceController.getCurrentEventTime();
		sequencedEventDisplay.setEvent(event);
	}

	/** Puts the event behind the "new" button, or hides the button (null). */
	void setNextEventState(APSequencedEvent event) {
		if (event == null && nextEvent != null && sequencedEventDisplay.isDisplayingEvent()) {
			// The waiting event was just put up by the "new" button: its duration counts from now.
			shownEvent = nextEvent;
			shownAt = sequenceController.getCurrentEventTime();
		}
		nextEvent = event;
		nextEventButton.setVisibility(event != null ? View.VISIBLE : View.GONE);
	}

	/** The user closed the event: the waiting one, if any, goes up. */
	void onUserClosedEvent(APSequencedEvent event) {
		shownEvent = null;
		if (nextEvent != null) {
			APSequencedEvent waiting = nextEvent;
			setNextEventState(null);
			show(waiting);
		}
	}
}
