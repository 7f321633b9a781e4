/*
 * Shows navigation items as tabs in a TabHost. Each tab's tag is its item's position as a string,
 * and onTabChanged parses that tag back to pick the item from navigationMenuItems. So positions
 * must match list indices. At most five tabs are created. Tab content is an empty View, because
 * switching tabs only notifies the Listener. Child items are not shown, so the children-loaded
 * callback does nothing.
 */
package com.calletro.zapproot.internal.navigation.tabbar;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TabHost;

import com.calletro.zapproot.R;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.NavigationProvider;

import java.util.ArrayList;
import java.util.List;

public final class TabNavigationProvider extends NavigationProvider implements TabHost.OnTabChangeListener {

    /**
     * Has no members. The constructor accepts a TabMarker but does not use it.
     */
    public static final class TabMarker {

    }

    private TabHost tabHost;

    private Listener listener;

    public TabNavigationProvider(TabMarker tabMarker, List<NavigationMenuItem> navigationMenuItems, Listener listener) {
        this.listener = listener;
        this.navigationMenuItems = navigationMenuItems;
    }

    @Override
    public View configureContent(ViewStub stub, boolean firstRun) {
        stub.setLayoutResource(R.layout.tab_bar);
        tabHost = (TabHost) stub.inflate();

        final Context context = stub.getContext();
        setupTabs(context, buildViewHolders(navigationMenuItems), tabHost);

        return tabHost;
    }

    @Override
    public void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem) {
        tabHost.setCurrentTab(navigationMenuItem.position);
    }

    @Override
    public void onNavigationMenuChildrenLoaded(NavigationMenuItem parent,
                                               List<NavigationMenuItem> children) {

    }

    /**
     * Unlike the side menu, the holder keeps a reference to its item, which setupTabs reads for
     * the tag and title.
     */
    private List<NavigationMenuViewHolder> buildViewHolders(List<NavigationMenuItem> navigationMenuItems) {
        List<NavigationMenuViewHolder> holders = new ArrayList<>();

        if (navigationMenuItems != null) {
            for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
                NavigationMenuViewHolder viewHolder = listener.getNavigationMenuViewHolder(this, navigationMenuItem);

                if (viewHolder == null) {
                    viewHolder = new NavigationMenuViewHolder();
                }

                viewHolder.navigationMenuItem = navigationMenuItem;

                holders.add(viewHolder);
            }
        }

        return holders;
    }

    /**
     * setup() must run before tabs are added to this TabHost. The listener is registered here, so
     * tab changes made while tabs are added and later setCurrentTab calls reach onTabChanged.
     */
    private void setupTabs(final Context context,
                           List<NavigationMenuViewHolder> viewHolders,
                           final TabHost tabHost) {
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);

        for (NavigationMenuViewHolder viewHolder : viewHolders) {
            // The check runs before each add, so adding stops once five tabs exist. Tabs with
            // counts 0 to 4 are added, and a sixth item breaks the loop.
            if (tabHost.getTabWidget().getTabCount() > 4) break;

            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(viewHolder.navigationMenuItem.position));
            tabSpec.setIndicator(viewHolder.navigationMenuItem.title);
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(context);
                }
            });

            tabHost.addTab(tabSpec);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            int intTabId = Integer.parseInt(tabId);
            listener.onNavigationMenuItemSelected(this, navigationMenuItems.get(intTabId));
        } catch (NumberFormatException nfe) {

        }
    }
}
