/*
 * Builds a single-row top bar of image buttons. configureContent inflates the default_top_bar
 * layout into the given stub and filters the constructor's items into view holders with the
 * inherited getNavigationMenuViewHolders. It then has TopBar.configureButtons add one view per
 * holder to top_bar_buttons_container, each sized by getButtonViewMarginLayoutParams.
 */
package com.calletro.zapproot.internal.navigation.topbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.topbar.base.TopBar;

import java.util.List;

public class DefaultTopBar extends TopBar
{
	/**
	 * Only stores references: items is filtered later, when configureContent runs, so the list's
	 * contents at that moment decide which buttons appear.
	 */
	public DefaultTopBar( Configuration config, List<NavigationMenuItem> items, Listener listener )
	{
		this.listener = listener;
		configuration = config;
		navigationMenuItems = items;
	}

	@Override
	protected ViewGroup.MarginLayoutParams getButtonViewMarginLayoutParams( int buttonsContainerId )
	{
		int containerWidth = Math.round(OSUtil.getDimension("top_bar_button_container_width"));
		int imageWidth = Math.round(OSUtil.getDimension("top_bar_button_image_width"));
		int imageHeight = Math.round(OSUtil.getDimension("top_bar_button_image_height"));
		LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(imageWidth, imageHeight);
		// With a container width of 48 and an image width of 32, the left margin is (48 - 32) / 2
		// = 8. Integer division drops the half pixel when the difference is odd.
		lp.setMargins((containerWidth - imageWidth) / 2, 0, 0, 0); //Used to center the button graphics
		lp.gravity = Gravity.CENTER_VERTICAL;
		return lp;
	}

	@Override
	public View configureContent( ViewStub stub, boolean insideMain )
	{
		isInsideMainActivity = insideMain;
		
		stub.setLayoutResource(R.layout.default_top_bar);
		View root = stub.inflate();

		configureButtons( stub.getContext(), getNavigationMenuViewHolders( navigationMenuItems ), (ViewGroup) root.findViewById( R.id.top_bar_buttons_container ) );

		return root;
	}

	/**
	 * Adds two fields to the live and title flags inherited from TopBarConfiguration.
	 */
	public static class Configuration extends TopBarConfiguration
	{
		public boolean hasToggleButton;
		public String uiTag;
	}
}
