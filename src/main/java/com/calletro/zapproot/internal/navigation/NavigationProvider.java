package com.calletro.zapproot.internal.navigation;

import android.view.View;
import android.view.ViewStub;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import java.util.List;

/**
 * A menu UI (side menu, top bar, tab bar) built from navigation items. It asks its listener for
 * each item's view holder and reports selections to it.
 */
public abstract class NavigationProvider {

    public interface Listener {
        /** May return null, and the provider then builds a plain holder. */
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider provider, NavigationMenuItem item);

        void loadChildNavigationMenuItems(NavigationProvider provider, NavigationMenuItem parentItem);

        void onNavigationMenuItemSelected(NavigationProvider provider, NavigationMenuItem item);
    }

    public List<NavigationMenuItem> navigationMenuItems;

    public NavigationMenuItem selectedNavigationMenuItem;

    /**
     * Inflates the menu into the stub.
     * @param firstRun for the bars, whether they are inside the main activity
     * @return the inflated view
     */
    public abstract View configureContent(ViewStub stub, boolean firstRun);

    public abstract void selectNavigationMenuItem(NavigationMenuItem navigationMenuItem);

    public abstract void onNavigationMenuChildrenLoaded(NavigationMenuItem parent, List<NavigationMenuItem> children);
}
