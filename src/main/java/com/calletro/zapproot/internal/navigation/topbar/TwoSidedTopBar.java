/*
 * Builds a top bar with buttons on both sides. The constructor merges the left and right lists
 * into navigationMenuItems so that inherited code sees every item, while sideItems keeps the
 * split. configureContent inflates the layout, stores backImage and the left container in public
 * fields, and runs configureButtons once per side. getButtonViewMarginLayoutParams tells the sides
 * apart by the container id that configureButtons passes in, putting the gap after left buttons
 * and before right ones.
 */
package com.calletro.zapproot.internal.navigation.topbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.internal.navigation.topbar.base.TopBar;

import java.util.ArrayList;
import java.util.List;

public final class TwoSidedTopBar extends TopBar 
{
	/**
	 * Assigned in configureContent, so it is null until the bar has been inflated.
	 */
	public ImageView backImage;
	public View leftButtonsContainer;

	/**
	 * Set only by the constructor; configureContent reads both lists from it to fill each side.
	 */
	private SideItems sideItems;

	@Override
	protected ViewGroup.MarginLayoutParams getButtonViewMarginLayoutParams( int buttonsContainerId )
	{
		LinearLayout.LayoutParams lp;
		
		// Any id other than the left container, the right container included, gets the right-side
		// dimensions.
		if( buttonsContainerId == R.id.left_top_bar_buttons_container )
		{
			int containerWidth = Math.round(OSUtil.getDimension( "two_sided_left_top_bar_button_container_width" ));
			int imageWidth = Math.round(OSUtil.getDimension( "two_sided_left_top_bar_button_image_width" ));
			int imageHeight = Math.round(OSUtil.getDimension( "two_sided_left_top_bar_button_image_height" ));
			int padding = Math.round(OSUtil.getDimension( "two_sided_left_top_bar_buttons_container_padding" ));
			lp = new LinearLayout.LayoutParams( imageWidth, imageHeight );
			// Left buttons carry their padding on the right edge only. Because configureButtons
			// inserts each view at index 0, the gap sits between neighbours and after the last
			// one.
			lp.setMargins( 0, 0, padding, 0 );
			lp.gravity = Gravity.CENTER_VERTICAL;
		}
		else
		{
			int containerWidth = Math.round(OSUtil.getDimension( "two_sided_right_top_bar_button_container_width" ));
			int imageWidth = Math.round(OSUtil.getDimension( "two_sided_right_top_bar_button_image_width" ));
			int imageHeight = Math.round(OSUtil.getDimension( "two_sided_right_top_bar_button_image_height" ));
			int padding = Math.round(OSUtil.getDimension( "two_sided_right_top_bar_buttons_container_padding" ));
			lp = new LinearLayout.LayoutParams( imageWidth, imageHeight );
			// Right buttons carry the padding on their left edge instead, mirroring the left side.
			lp.setMargins( padding, 0, 0, 0 );
			lp.gravity = Gravity.CENTER_VERTICAL;
		}
		
		return lp;
	}

	@Override
	public View configureContent( ViewStub stub, boolean insideMain )
	{
		isInsideMainActivity = insideMain;
		
		// A positive layout id already set on the stub is kept, so a caller can supply its own
		// layout; it must still hold the ids looked up below, or configureButtons gets a null
		// container.
		if( stub.getLayoutResource() <= 0 )	stub.setLayoutResource( R.layout.two_sided_top_bar );
		View root = stub.inflate();
		
		backImage = (ImageView) root.findViewById( R.id.two_sided_top_bar_back_image );
		leftButtonsContainer = root.findViewById( R.id.left_top_bar_buttons_container );

		configureButtons( stub.getContext(), getNavigationMenuViewHolders( sideItems.leftItems ), (ViewGroup) leftButtonsContainer );
		configureButtons( stub.getContext(), getNavigationMenuViewHolders( sideItems.rightItems ), (ViewGroup) root.findViewById( R.id.right_top_bar_buttons_container ) );

		return root;
	}

	public TwoSidedTopBar( TopBarConfiguration config, SideItems items, Listener listener )
	{
		this.listener = listener;
		configuration = config;
		sideItems = items;
		// Left items come first, then right. Both lists must be non-null, since addAll throws on
		// null.
		navigationMenuItems = new ArrayList<>();
		navigationMenuItems.addAll( items.leftItems );
		navigationMenuItems.addAll( items.rightItems );
	}

	public static final class	SideItems
	{
		public List<NavigationMenuItem> leftItems, rightItems;
	}

	public static final class	TwoSidedConfiguration extends TopBarConfiguration
	{
		/**
		 * Side labels carried alongside the inherited live and title flags.
		 */
		public String leftLabel, rightLabel;
	}
}
