/*
 * Shows a web page in a WebViewFragment inside web_fragment_frame. The three launch overloads put
 * a URL, an optional title and a top-bar flag into extras, and onCreate reads them back. It hides
 * the top bar when the flag is false, sets the title only when it is non-empty, and adds the
 * fragment only on first creation.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.WebViewFragment;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

/**
 * Launch Activity to present HTML content.
 * It doesn't use the default banner.
 * Its top bar can be hidden.
 */
public class GenericWebFragmentActivity extends GenericBaseFragmentActivity
{

	private static String URL_KEY = "web_url_key";
	private static String TITLE_TEXT_KEY = "titlebar_text_key";
	private static String SHOW_CONTEXT = "show_context";

	private String mTileText;
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		APUIUtils.hidingStatusBar(this);

		// The launch overloads default the flag to true, but a missing extra reads as false here.
		// An intent built elsewhere without this extra therefore hides the top bar.
		hideTopBarIfNeeded(getIntent().getBooleanExtra(SHOW_CONTEXT, false));

		GenericAppUIUtil.setOrientation(this);

		mTileText = getIntent().getStringExtra(TITLE_TEXT_KEY);

		if (!StringUtil.isEmpty(mTileText))
		{
			setTitle(mTileText);
		}

		mUrl = getIntent().getStringExtra(URL_KEY);
		WebViewFragment webViewFragment = WebViewFragment.newInstance(mUrl, false);
		// On re-creation the fragment manager restores the earlier fragment, so a new one is added
		// only when there is no saved state.
		if (savedInstanceState == null)
		{
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.web_fragment_frame, webViewFragment);
			fragmentTransaction.commit();
		}
	}

	private void hideTopBarIfNeeded(boolean showTopBar)
	{
		if (!showTopBar)
		{
			View top_bar = findViewById(R.id.top_bar);

			// The null check lets a layout without a top_bar view pass through untouched.
			if (top_bar != null)
			{
				top_bar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int getContentViewResourceId()
	{
		return R.layout.generic_html_layout;
	}

	@Override
	protected boolean shouldUseDefaultBanner()
	{
		return false;
	}

	public static void launchGenericWebFragmentActivity(Context context, String url)
	{
		// Launches with no title and a visible top bar: this overload passes null, and the next
		// one adds true.
		launchGenericWebFragmentActivity(context, null, url);
	}

	public static void launchGenericWebFragmentActivity(Context context, String titleBarText, String url)
	{
		launchGenericWebFragmentActivity(context, titleBarText, url, true);
	}

	public static void launchGenericWebFragmentActivity(Context context, String titleBarText, String url, boolean shouldShowContextTopBar)
	{
		Intent intent = new Intent(context, GenericWebFragmentActivity.class);
		intent.putExtra(URL_KEY, url);
		intent.putExtra(TITLE_TEXT_KEY, titleBarText);
		intent.putExtra(SHOW_CONTEXT, shouldShowContextTopBar);
		// From an Activity the page opens for a result with CATEGORY_REQUEST_CODE; any other
		// context uses startActivity.
		if (context instanceof Activity) {
			((Activity)context).startActivityForResult(intent,UrlSchemeUtil.CATEGORY_REQUEST_CODE);
		}else{
			context.startActivity(intent);
		}
	}

	@Override
	public int getFragmentContainerID()
	{
		return R.id.web_fragment_frame;
	}
}
