/*
 * Finds its image and toggle child views by resource name after inflation and records the image's
 * layout height; each toggle then flips that height between wrap-content and the recorded value.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.calletro.util.OSUtil;

/**
 * A scroll view over an image that a toggle shows cropped to its collapsed height or whole.
 */
public class ExpandableImageScrollView extends ScrollView {

	private View image;
	private int collapsedHeight;
	private boolean expanded;

	public ExpandableImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		image = findViewById(OSUtil.getResourceId("expandable_image"));
		// Read once, so the height from the layout is what every collapse restores.
		collapsedHeight = image.getLayoutParams().height;
		findViewById(OSUtil.getResourceId("expand_toggle")).setOnClickListener(new ExpandToggleClickListener(this));
	}

	void toggleState() {
		expanded = !expanded;
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : collapsedHeight;
		image.setLayoutParams(params);
		// Returns to the top on collapse, as the old scroll offset may lie past the shorter
		// content.
		if (!expanded) {
			scrollTo(0, 0);
		}
	}
}
