package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;

/**
 * A tip bubble laid over the screen: its text and pointer sit in it, and taps on the bubble and
 * its parts are taken so they do not reach the views under it. A tap outside hides it.
 */
public class ToolTip extends RelativeLayout {

	public ToolTip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		consumeClicks("tooltip_bubble", new ToolTipClickListener(this));
		consumeClicks("tooltip_text", new ToolTipClickListener(this));
		consumeClicks("tooltip_pointer_top", new ToolTipClickListener(this));
		consumeClicks("tooltip_pointer_bottom", new ToolTipClickListener(this));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
			}
		});
	}

	private void consumeClicks(String id, OnClickListener listener) {
		View part = findViewById(OSUtil.getResourceId(id));
		if (part != null) {
			part.setOnClickListener(listener);
		}
	}
}
