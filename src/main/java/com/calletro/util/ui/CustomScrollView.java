package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off; it then takes every touch without moving.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollingEnabled(boolean enabled) {
		setOnTouchListener(enabled ? null : new ScrollViewTouchBlocker(this));
	}
}
