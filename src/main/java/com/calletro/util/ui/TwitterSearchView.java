/*
 * Relative layout that inflates the twitter_search_view layout into itself, wires a click listener
 * to its tweet button image, and on load sets its title text to the account's hashtag extension.
 * Layout and view ids are resolved by name through OSUtil rather than through generated resource
 * constants.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

public class TwitterSearchView extends RelativeLayout {
	
	
	private static String NAME = "name";
	private static String NICKNAME = "nickname";
	private static String TEXT = "text";
	private static String IMGURL = "imgurl";
	private static String TIME = "time";
	private static String ID = "id";
	/**
	 * Fill-parent in both directions; only the one-argument constructor applies these params.
	 */
	private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
	
	public TwitterSearchView(Context context) {
		// Delegates to the two-argument constructor for inflation and listener setup, then applies
		// the fill-parent params built at field initialization.
		this(context,null);
		this.setLayoutParams(params);
	 }
	
	public TwitterSearchView(final Context context, AttributeSet attrs) {
			super(context,attrs);
			LayoutInflater inflator = LayoutInflater.from(context);
			inflator.inflate(OSUtil.getLayoutResourceIdentifier("twitter_search_view"), this, true);	
			
			findViewById(OSUtil.getResourceId("twitter_search_view_tweet_button_image")).setOnClickListener(new TwitterSearchClickListener(this));
	 }
	
		
	public void load(final String twitterIdString, int num, Typeface face) { 
			((TextView) findViewById(OSUtil.getResourceId("twitter_search_view_title"))).setText((CharSequence)AppData.getAPAccount().getExtension("hashtag"));
	} 
	
	
}
