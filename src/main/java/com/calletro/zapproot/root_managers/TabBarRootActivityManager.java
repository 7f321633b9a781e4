/*
 * Runs a root activity laid out around a tab bar. preloadContent queues one request for
 * side_menu_collection; when the synchronizer reports back, the items tagged TAB_BAR_DATA_TAG are
 * kept in tabItems and the preload listener is told. saveState and restoreNavigationDataState
 * carry that list across activity recreation under the same key. The inner configurator builds a
 * TabNavigationProvider from tabItems, forwards tab selections to the navigation listener, swaps
 * fragments and handles back presses. setConfiguration must run before configureContent, because
 * only it creates tabSettings.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.tabbar.TabNavigationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabBarRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener
{
	public class UITags {

		protected UITags() {}
	}
	public class DataTags {

		protected DataTags() {}

	}

	private List<NavigationMenuItem> tabItems;
	private TabBarSettings tabSettings;

	@Override
	public void restoreNavigationDataState( Bundle savedInstanceState )
	{
		// Uses the same key that saveState writes.
		tabItems = savedInstanceState.getParcelableArrayList( "TAB_BAR_DATA_TAG" );
	}

	@Override
	public void saveState( Bundle outState )
	{
		// Copied into an ArrayList<Parcelable> because Bundle needs that type; tabItems must be
		// loaded or restored by now, since the copy throws on null.
		outState.putParcelableArrayList( "TAB_BAR_DATA_TAG", new ArrayList<Parcelable>( tabItems ) );
	}

	@Override
	public void setConfiguration( Map<String, String> params )
	{
		// Each call creates fresh settings, whose TabMarker configureContent passes to the tab
		// provider.
		tabSettings = new TabBarSettings();
		Boolean.getBoolean( params.get( "show-tab-icons" ) );
	}

	@Override
	public void preloadContent(final PreloadListener listener )
	{
		preloadListener = listener;
		navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
		// The second argument is the data tag that onAllNavigationDataLoadingFinished looks for in
		// the results.
		navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest("side_menu_collection", "TAB_BAR_DATA_TAG" ) );
		navigationDataLoadingSynchronizer.loadAll( navigationDataLoader, this );
	}

	@Override
	public ContentConfigurator getContentConfigurator(final NavigationListener navigationListener)
	{
		return new TabBarContentConfigurator(navigationListener);
	}

	@Override
	public void onAllNavigationDataLoadingFinished(final ArrayList<NavigationDataLoadingSynchronizer.Result> results )
	{
		// Results with other tags are ignored. If several match, the last one wins; if none match,
		// tabItems keeps its previous value.
		for( NavigationDataLoadingSynchronizer.Result result : results ) if( result.dataTag.equals( "TAB_BAR_DATA_TAG" ) ) tabItems = result.navigationMenuItems;

		// The synchronizer is dropped on both success and failure, so the next preload starts from
		// a new one.
		navigationDataLoadingSynchronizer = null;
		preloadListener.onPreloadReady();
	}

	@Override
	public void onNavigationDataLoadingFailure(Exception e) {
		navigationDataLoadingSynchronizer = null;
		preloadListener.handleException( e );
	}

	final class TabBarSettings
	{
			TabNavigationProvider.TabMarker config = new TabNavigationProvider.TabMarker();
	}

	final class TabBarContentConfigurator extends ContentConfigurator implements NavigationProvider.Listener
	{
		private TabNavigationProvider topBar;
		private FragmentManager fragmentManager;
		private TabBarRootActivityManager owner;

		public TabBarContentConfigurator( NavigationListener l )
		{
			super( l );
			// Keeps the outer manager so configureContent can read its tabSettings and tabItems.
			owner = TabBarRootActivityManager.this;
		}

		@Override
		public final int getContentViewResourceId()
		{
			return R.layout.tab_bar_base_layout;
		}

		@Override
		public final void setTitle( final String title )
		{
		}

		@Override
		public final void configureContent(Activity activity, boolean isInsideMainActivity, FragmentManager fragmentManager, LayoutInflater layoutInflater, View root, NavigationMenuItem.Type type )
		{
			this.fragmentManager = fragmentManager;

			ViewStub stub = (ViewStub) root.findViewById( R.id.tap_bar );

			// Throws if setConfiguration has not yet created owner.tabSettings.
			topBar = new TabNavigationProvider( owner.tabSettings.config, owner.tabItems, this );

			topBar.configureContent( stub, isInsideMainActivity );

			// Opens the tab whose item has the requested type, looked up among the provider's own
			// items.
			topBar.selectNavigationMenuItem(NavigationMenuItem.getNavigationMenuItemByType(topBar.navigationMenuItems, type));
		}

		@Override
		public final void addBackButton()
		{
		}

		@Override
		public final NavigationMenuViewHolder getNavigationMenuViewHolder( final NavigationProvider provider, final NavigationMenuItem item ){ return null; }

		@Override
		public final void loadChildNavigationMenuItems( final NavigationProvider provider, final NavigationMenuItem parentItem ){}

		@Override
		public final void onNavigationMenuItemSelected( final NavigationProvider provider, final NavigationMenuItem item )
		{
			navigationListener.handleNavigationMenuItemSelection( item );
		}

		@Override
		public final void handleBackPress()
		{
			// The count is taken before the helper runs, so the branch below sees the back stack
			// as it was when back was pressed.
			int count = fragmentManager.getBackStackEntryCount();
			if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID()))
			{
				// With entries on the back stack, the current tab is re-selected instead of
				// leaving. With an empty stack or no tab bar yet, the activity finishes.
				if( count > 0 && topBar != null )
				{
					topBar.selectNavigationMenuItem( topBar.selectedNavigationMenuItem );
				}
				else
				{
					navigationListener.finishActivity();
				}
			}
		}

		@Override
		public final void addFragment( final Fragment fragment, int containerId, final boolean addToBackstack, NavigationMenuItem.Type insertPlaceBackStack )
		{
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// TRANSIT_NONE swaps fragments without a transition animation.
			transaction.setTransition( FragmentTransaction.TRANSIT_NONE );
			// Without the back stack, popBackStack runs first whenever the back stack is not empty.
			if( addToBackstack )
			{
				transaction.addToBackStack( null );
			}
			else
			{
				// At most one entry is popped for each call.
				if (fragmentManager.getBackStackEntryCount() > 0)
					fragmentManager.popBackStack();
			}
			// A containerId of 0 falls back to the platform's tabcontent id.
			transaction.replace( containerId == 0 ? android.R.id.tabcontent : containerId, fragment );
			transaction.commit();
		}
	}
}
