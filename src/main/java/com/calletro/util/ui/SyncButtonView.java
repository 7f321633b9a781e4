/*
 * Shows a takeover's sync button: show binds the event's link, text and images and slides the view
 * in from one own width to the right, and posts slideOut to slide it out again later. A tap
 * cancels that slide-out and spins the spinner, whose animation listener carries on from there,
 * and handleClose finishes the hosting activity.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.model.APLink;
import com.calletro.util.OSUtil;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;

/**
 * The takeover "sync" button: it slides in with its text, and a tap spins it and opens the
 * event's link in a takeover. Left alone it slides out after the button's duration.
 */
public class SyncButtonView extends RelativeLayout {

	static final long ANIMATION_DURATION = 500;

	APLink link;
	TextView syncBtnText;
	ImageView syncBtnImage;
	ImageView syncBtnSpinner;
	private final Runnable slideOut = new Runnable() {
		@Override
		public void run() {
			// From 0 to 1 of its own width along X, so the view moves right off its place;
			// fillAfter keeps it there once the animation ends.
			Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, 0, 0, 0, 0);
			out.setDuration(ANIMATION_DURATION);
			out.setFillAfter(true);
			out.setAnimationListener(new SyncOutAnimationListener(SyncButtonView.this));
			startAnimation(out);
		}
	};

	public SyncButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the event's sync button in the given activity. The images may be null (not loaded).
	 */
	public void show(Activity activity, TakeoverEvent event, Drawable image, Drawable spinner) {
		link = event.getLink();
		APSyncButton syncButton = event.getSyncButton();
		syncBtnText = (TextView) findViewById(OSUtil.getResourceId("sync_btn_text"));
		syncBtnImage = (ImageView) findViewById(OSUtil.getResourceId("sync_btn_img"));
		syncBtnSpinner = (ImageView) findViewById(OSUtil.getResourceId("sync_btn_spinner"));
		if (image != null) {
			syncBtnImage.setImageDrawable(image);
		}
		if (spinner != null) {
			syncBtnSpinner.setImageDrawable(spinner);
		}
		syncBtnSpinner.setVisibility(View.INVISIBLE);
		// Without a syncButton the text is empty and no slide-out is posted, so the button stays
		// until tapped or closed.
		syncBtnText.setText(syncButton != null ? syncButton.getText() : null);
		syncBtnText.setVisibility(View.INVISIBLE);
		syncBtnImage.setOnClickListener(new SyncButtonClickListener(this));
		findViewById(OSUtil.getResourceId("sync_btn_close")).setOnClickListener(new ActivityFinishClickListener(this, activity));

		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, 0, 0, 0, 0);
		in.setDuration(ANIMATION_DURATION);
		in.setAnimationListener(new SyncTextAnimationListener(this));
		startAnimation(in);
		if (syncButton != null && syncButton.getDuration() > 0) {
			// Seconds become milliseconds, plus the slide-in time: a duration of 5 fires slideOut
			// 5500 ms after show, five seconds after the button is fully in.
			postDelayed(slideOut, syncButton.getDuration() * 1000L + ANIMATION_DURATION);
		}
	}

	/** Spins the spinner over the button, then opens the takeover. */
	void handleSynbBtnPressed() {
		// Cancels the pending slide-out so it cannot cut the takeover short, and drops the click
		// listener so a second tap cannot start another spin.
		removeCallbacks(slideOut);
		syncBtnImage.setOnClickListener(null);
		syncBtnSpinner.setVisibility(View.VISIBLE);
		// One full turn around the spinner's centre (0.5 of its width and height).
		Animation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(ANIMATION_DURATION);
		spin.setAnimationListener(new TakeoverAnimationListener(this));
		syncBtnSpinner.startAnimation(spin);
	}

	/** The button slid out unused. */
	void handleSyncBtnOut() {
		setVisibility(View.GONE);
		handleClose();
	}

	void handleClose() {
		// Removing slideOut first keeps it from running after the activity has finished; the cast
		// needs the view to have been inflated with an Activity as its context.
		removeCallbacks(slideOut);
		((Activity) getContext()).finish();
	}

}
