package com.calletro.util.ui;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose links (clickable spans) answer taps; a finger that moves 10 px or more is a
 * drag, not a tap.
 */
public class FlowTextView extends TextView {

	public FlowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new FlowTouchListener(this));
	}

	static double getPointDistance(float x1, float y1, float x2, float y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

	/** A tap at (x, y): the link there, if any, is followed. */
	void onClick(float x, float y) {
		if (!(getText() instanceof Spanned)) {
			return;
		}
		int offset = getOffsetForPosition(x, y);
		ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
		if (links.length > 0) {
			links[0].onClick(this);
		}
	}
}
