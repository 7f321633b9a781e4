/*
 * Base for top bars that turn navigation menu items into clickable image buttons. Subclasses call
 * getNavigationMenuViewHolders to filter items and attach each item's three icon images, then
 * configureButtons to create or reuse a view per holder, set its images, tag it with its item and
 * add it to a container, with layout params from the subclass. Clicks come back through onClick,
 * which logs an analytics event for known types and forwards the item to listener. listener,
 * configuration and isInsideMainActivity must be set before these calls, because the filter and
 * the click path read them.
 */
package com.calletro.zapproot.internal.navigation.topbar.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.StateDrawableBuilder;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class TopBar extends NavigationProvider implements View.OnClickListener
{
	/**
	 * Subclasses set this at the start of configureContent; when true, every item that passes the
	 * live check becomes a button.
	 */
	public boolean isInsideMainActivity;
	public Listener listener;
	public TopBarConfiguration configuration;

	/**
	 * Left empty: a top bar tracks no selected item.
	 */
	@Override
	public void selectNavigationMenuItem( final NavigationMenuItem item )
	{
	}

	/**
	 * Left empty: a top bar shows no child items.
	 */
	@Override
	public void onNavigationMenuChildrenLoaded( final NavigationMenuItem parent, List<NavigationMenuItem> children )
	{
	}

	public void configureButtons( Context context, final List<NavigationMenuViewHolder> items, ViewGroup buttonsContainerView )
	{
		// Each view is inserted at index 0, so holders A, B, C appear in the container as C, B, A.
		for (NavigationMenuViewHolder item : items)
		{
			View view = item.customView;
			// A holder without a custom view gets a plain ImageView.
			if (view == null) 	view = new ImageView(context);
			// A custom view that is not an ImageView gets only layout params: no image, tag or
			// click listener.
			if (view instanceof ImageView)
			{
				ImageView imageView = (ImageView) view;

				String statefulImagesUrl = item.defaultImageHolder.getUrl();

				// A URL containing ".gif" is handed to Glide so it can animate; the disabled and
				// pressed images are not applied on this path.
				if (!StringUtil.isEmpty(statefulImagesUrl) && statefulImagesUrl.contains(".gif")) {
					Glide
							.with(context)
							.load(statefulImagesUrl)
							.into(imageView);
				} else {
					if (item.defaultImageHolder == null) {
						imageView.setImageResource(R.drawable.icon_default_button);
					} else {
						StateDrawableBuilder s = new StateDrawableBuilder();
						s.imageView = imageView;
						StateDrawableBuilder.StateImage defaultImage = s.new StateImage();
						defaultImage.holder = item.defaultImageHolder;
						// The default image is tied to the enabled state.
						defaultImage.state = android.R.attr.state_enabled;
						s.addImage(defaultImage);
						if (item.disabledImageHolder != null) {
							StateDrawableBuilder.StateImage disabledImage = s.new StateImage();
							disabledImage.holder = item.disabledImageHolder;
							// A negated state attribute matches when that state is absent, so this
							// image shows while the view is disabled.
							disabledImage.state = -android.R.attr.state_enabled;
							s.addImage(disabledImage);
						}
						if (item.pressedImageHolder != null) {
							StateDrawableBuilder.StateImage pressedImage = s.new StateImage();
							pressedImage.holder = item.pressedImageHolder;
							pressedImage.state = android.R.attr.state_pressed;
							s.addImage(pressedImage);
						}
						// The builder has the ImageView through s.imageView and builds from the
						// images added above.
						s.buildStateDrawable();
					}
				}

				// onClick reads this tag back to find the item, so untagged views do nothing when
				// clicked.
				view.setTag( R.id.top_bar, item.navigationMenuItem );
				view.setOnClickListener( this );
			}
			// The container id picks the params; TwoSidedTopBar uses it to tell the left side from
			// the right.
			view.setLayoutParams( getButtonViewMarginLayoutParams( buttonsContainerView.getId() ) );
			buttonsContainerView.addView( view, 0 );
		}
	}

	protected abstract ViewGroup.MarginLayoutParams getButtonViewMarginLayoutParams( int buttonsContainerId );

	@Override
	public void	onClick( View item )
	{
		// A view tagged with no item is ignored.
		NavigationMenuItem navigationItem = (NavigationMenuItem) item.getTag( R.id.top_bar );
		if( navigationItem != null )
		{
			sendButtonAnalytics( navigationItem );
			listener.onNavigationMenuItemSelected( this, navigationItem );
		}
	}

	protected void sendButtonAnalytics( final NavigationMenuItem item )
	{
		String message = null;
		// Only LIVE, FEED, CROSSMATES and SEARCH produce an event; every other type logs nothing.
		switch( item.type )
		{
			case LIVE:
				message = "Toolbar: Live Icon Clicked";
				break;
	
			case FEED:
				message = "Toolbar: Feed Icon Clicked";
				break;

			case CROSSMATES:
				message = "Toolbar: CrossMates Icon Clicked";
				break;

			case SEARCH:
				message = "Toolbar: Search Field Clicked";
				break;

			default:
		}
		if( message != null ) AnalyticsAgentUtil.logEvent( message );
	}

	public List<NavigationMenuViewHolder> getNavigationMenuViewHolders( List<NavigationMenuItem> items )
	{
		List<NavigationMenuViewHolder> navigationMenuViewHolders = new ArrayList<>();
		// A null list yields an empty result instead of an exception.
		if( items != null ) for( NavigationMenuItem item : items )
		{
			NavigationMenuItem.Type type = item.type;
			boolean isNecessaryToAdd;
			// LIVE items are dropped whenever configuration.isLiveEnabled is false, even inside
			// the main activity. Otherwise an item is kept inside the main activity, or when it is
			// a link category, or when its type is FEED, CROSSMATES, LIVE or SEARCH. For example,
			// outside the main activity a non-link category of another type is dropped.
			if( type != NavigationMenuItem.Type.LIVE || configuration.isLiveEnabled )
				isNecessaryToAdd = isInsideMainActivity || item.isAPCategory() && item.getCategory().isLink() || ( type == NavigationMenuItem.Type.FEED || type == NavigationMenuItem.Type.CROSSMATES || type == NavigationMenuItem.Type.LIVE || type == NavigationMenuItem.Type.SEARCH );
			else
				isNecessaryToAdd = false;
			if( isNecessaryToAdd )
			{
				// The listener may supply its own holder, for instance with a customView; on null
				// an empty one is used. In both cases the image holders are overwritten below.
				NavigationMenuViewHolder viewHolder = listener.getNavigationMenuViewHolder( this, item );
				if( viewHolder == null )
					viewHolder = new NavigationMenuViewHolder();
				viewHolder.navigationMenuItem = item;

				// Categories and collections use the same three image keys: default, disabled and
				// highlighted for pressed.
				if( item.isAPCategory() )
				{
					viewHolder.defaultImageHolder = new ImageLoader.ImageHolder( item.getCategory().getImage_json( "navbar_icon" ) );
					viewHolder.disabledImageHolder = new ImageLoader.ImageHolder( item.getCategory().getImage_json( "navbar_icon_disabled" ) );
					viewHolder.pressedImageHolder = new ImageLoader.ImageHolder( item.getCategory().getImage_json( "navbar_icon_highlighted" ) );

				}
				else
				{
					viewHolder.defaultImageHolder = new ImageLoader.ImageHolder( item.getCollection().getImage_json( "navbar_icon" ) );
					viewHolder.disabledImageHolder = new ImageLoader.ImageHolder( item.getCollection().getImage_json( "navbar_icon_disabled" ) );
					viewHolder.pressedImageHolder = new ImageLoader.ImageHolder( item.getCollection().getImage_json( "navbar_icon_highlighted" ) );
				}

				// Kept holders stay in input order; configureButtons later reverses them on
				// screen.
				navigationMenuViewHolders.add( viewHolder );

			}
		}
		return navigationMenuViewHolders;
	}

	public static class TopBarConfiguration
	{
		/**
		 * Read by getNavigationMenuViewHolders, where isLiveEnabled gates LIVE items.
		 */
		public boolean isLiveEnabled, shouldShowInnerscreenTitleInsteadOfIcon;
	}
}
