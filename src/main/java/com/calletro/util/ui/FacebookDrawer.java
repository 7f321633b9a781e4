package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calletro.util.OSUtil;

/**
 * A drawer over the screen that shows the Facebook wall of an object, with a close button.
 */
public class FacebookDrawer extends FrameLayout {
	final APFacebookPostBox postBox;

	public FacebookDrawer(Context context) {
		this(context, null);
	}

	public FacebookDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("facebook_drawer"), this, true);
		postBox = (APFacebookPostBox) findViewById(OSUtil.getResourceId("fb_drawer_post_box"));
		findViewById(OSUtil.getResourceId("fb_drawer_close")).setOnClickListener(new FacebookDrawerCloseListener(this));
		setVisibility(GONE);
	}

	/** Shows the drawer on the wall of objectId. */
	public void open(String objectId) {
		setVisibility(VISIBLE);
		postBox.loadView(objectId, false);
	}

	public void close() {
		setVisibility(GONE);
	}
}
