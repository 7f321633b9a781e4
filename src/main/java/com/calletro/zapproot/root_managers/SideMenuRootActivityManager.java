/*
 * Runs a screen with a drawer side menu beside the content and an optional top bar. The order of
 * calls is: setConfiguration reads the keys, then preloadContent loads the side menu and top bar
 * items in parallel and reports to the preload listener. After that, the content configurator
 * inflates the layout, builds both menus from those items and opens the first screen. saveState
 * and restoreNavigationDataState carry both item lists across a restart. A back press closes an
 * open drawer first; otherwise it goes to the fragment, then to the back stack, and finally
 * finishes the activity.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.analytics.AnalyticsConstants;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.sidemenu.SideMenu;
import com.calletro.zapproot.internal.navigation.topbar.DefaultTopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A drawer side menu beside the content, with an optional top bar that holds the menu toggle,
 * the title and the top bar's own items. The side menu and the top bar each load from their own
 * configured UI tag.
 */
public class SideMenuRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {

    /**
     * For a missing key, the boolean keys read as false and the tag keys read as null.
     */
    public interface ConfigurationKeys extends RootActivityManagerConfigurationKeys {
        String HIDE_TOP_BAR = "hide-top-bar";
        String TOP_BAR_UI_TAG = "top-bar-ui-tag";
        String SIDE_MENU_UI_TAG = "side-menu-ui-tag";
        String DISPLAY_SIDE_MENU_SEARCH = "display-side-menu-search";
        String SIDE_MENU_SHOW_ICONS = "side-menu-show_icons";
        String SIDE_MENU_RTL = "side-menu-rtl";
        String SIDE_MENU_FLAVOR = "side-menu-flavor";
    }

    /**
     * These tags route each loaded result to its list and also serve as the Bundle keys in
     * saveState.
     */
    private static final String SIDE_MENU_DATA_TAG = "SIDE_MENU_DATA_TAG";
    private static final String TOP_BAR_DATA_TAG = "TOP_BAR_DATA_TAG";

    private final SideMenu.SideMenuConfig sideMenuConfig = new SideMenu.SideMenuConfig();
    private final DefaultTopBar.Configuration topBarConfig = new DefaultTopBar.Configuration();
    private String sideMenuUiTag;
    private boolean hideTopBar;
    private boolean rtl;

    /**
     * The lists start empty, so the menus can still be built when a tag is missing or nothing has
     * loaded.
     */
    private List<NavigationMenuItem> sideMenuItems = new ArrayList<>();
    private List<NavigationMenuItem> topBarItems = new ArrayList<>();

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        hideTopBar = Boolean.parseBoolean(configuration.get(ConfigurationKeys.HIDE_TOP_BAR));
        topBarConfig.uiTag = configuration.get(ConfigurationKeys.TOP_BAR_UI_TAG);
        // The toggle button is always requested, because the drawer is opened from the top bar's
        // menu button.
        topBarConfig.hasToggleButton = true;
        topBarConfig.isLiveEnabled = Boolean.parseBoolean(configuration.get(RootActivityManagerConfigurationKeys.TOP_BAR_ENABLE_LIVE_BUTTON));
        topBarConfig.shouldShowInnerscreenTitleInsteadOfIcon = Boolean.parseBoolean(configuration.get(RootActivityManagerConfigurationKeys.SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON));
        sideMenuUiTag = configuration.get(ConfigurationKeys.SIDE_MENU_UI_TAG);
        sideMenuConfig.searchEnabled = Boolean.parseBoolean(configuration.get(ConfigurationKeys.DISPLAY_SIDE_MENU_SEARCH));
        sideMenuConfig.type = SideMenu.SideMenuType.tryParse(configuration.get(ConfigurationKeys.SIDE_MENU_FLAVOR));
        sideMenuConfig.selectable = true;
        rtl = Boolean.parseBoolean(configuration.get(ConfigurationKeys.SIDE_MENU_RTL));
    }

    @Override
    public void preloadContent(PreloadListener listener) {
        // Both fields come from RootActivityManager. The listener receives either onPreloadReady
        // or handleException from the callbacks below.
        preloadListener = listener;
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        // A missing side menu tag drops that request, and a hidden top bar or a missing bar tag
        // drops the other. With neither, loadAll finishes at once and both lists stay empty.
        if (sideMenuUiTag != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(sideMenuUiTag, SIDE_MENU_DATA_TAG));
        }
        if (!hideTopBar && topBarConfig.uiTag != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(topBarConfig.uiTag, TOP_BAR_DATA_TAG));
        }
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        // Results are matched by data tag, because they arrive in completion order.
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            if (SIDE_MENU_DATA_TAG.equals(result.dataTag)) {
                sideMenuItems = result.navigationMenuItems;
            } else if (TOP_BAR_DATA_TAG.equals(result.dataTag)) {
                topBarItems = result.navigationMenuItems;
            }
        }
        // The synchronizer is dropped once it has reported, so the next preload starts with a new
        // one.
        navigationDataLoadingSynchronizer = null;
        preloadListener.onPreloadReady();
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception e) {
        navigationDataLoadingSynchronizer = null;
        preloadListener.handleException(e);
    }

    @Override
    public void saveState(Bundle outState) {
        // The lists are copied because putParcelableArrayList takes an ArrayList of Parcelable
        // items.
        outState.putParcelableArrayList(SIDE_MENU_DATA_TAG, new ArrayList<>(sideMenuItems));
        outState.putParcelableArrayList(TOP_BAR_DATA_TAG, new ArrayList<>(topBarItems));
    }

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        List<NavigationMenuItem> side = savedInstanceState.getParcelableArrayList(SIDE_MENU_DATA_TAG);
        List<NavigationMenuItem> top = savedInstanceState.getParcelableArrayList(TOP_BAR_DATA_TAG);
        // A missing key keeps the current list instead of replacing it with null.
        if (side != null) sideMenuItems = side;
        if (top != null) topBarItems = top;
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new SideMenuContentConfigurator(navigationListener);
    }

    /**
     * Builds and drives the screen's views. It also serves as the listener of both menus, since
     * the top bar and the side menu are each given this instance, so their view holders, child
     * loads and selections all come back here.
     */
    final class SideMenuContentConfigurator extends ContentConfigurator implements SideMenu.Listener {
        /** Kept in step with the drawer by SideMenuDrawerListener. */
        boolean isDrawerOpen;

        private DrawerLayout drawerLayout;
        private View drawerView;
        private SideMenu sideMenu;
        private DefaultTopBar topBar;
        private FragmentManager fragmentManager;
        private TextView titleView;
        private View menuButton;
        private View backButton;

        SideMenuContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
        }

        @Override
        public int getContentViewResourceId() {
            return R.layout.side_menu_base_layout;
        }

        @Override
        public void configureContent(Activity activity, boolean useMenu, FragmentManager fragmentManager, LayoutInflater inflater, View root, NavigationMenuItem.Type menuItemType) {
            // Kept for handleBackPress and addFragment, which run after configuration.
            this.fragmentManager = fragmentManager;
            drawerLayout = (DrawerLayout) root.findViewById(R.id.drawer_layout);
            drawerView = root.findViewById(R.id.side_menu_container);

            ViewStub topBarStub = (ViewStub) root.findViewById(R.id.top_bar_stub);
            // When the bar is hidden, titleView, menuButton and backButton stay null, so setTitle
            // and addBackButton do nothing and no button toggles the drawer.
            if (hideTopBar) {
                topBarStub.setVisibility(View.GONE);
            } else {
                topBar = new DefaultTopBar(topBarConfig, topBarItems, this);
                // useMenu is passed as firstRun, telling the bar whether it sits in the main
                // activity.
                View bar = topBar.configureContent(topBarStub, useMenu);
                titleView = (TextView) bar.findViewById(R.id.top_bar_title);
                menuButton = bar.findViewById(R.id.top_bar_menu_button);
                backButton = bar.findViewById(R.id.top_bar_back_image);
                // Logs the tap, then opens or closes the drawer according to isDrawerOpen.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsAgentUtil.logEvent(AnalyticsConstants.SIDE_MENU_BUTTON_CLICKED_EVENT_NAME);
                        toggleDrawer();
                    }
                });
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleBackPress();
                    }
                });
            }

            ((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity = rtl ? Gravity.END : Gravity.START;
            // The toggle's arguments are the drawer image, then the open and close descriptions.
            drawerLayout.addDrawerListener(new SideMenuDrawerListener(this, activity, drawerLayout,
                    R.drawable.side_menu_toggle, R.string.side_menu_open, R.string.side_menu_close));

            // The side menu is built from the preloaded or restored items, so it is empty unless
            // preloadContent or restoreNavigationDataState has already filled them.
            sideMenu = new SideMenu(sideMenuConfig, sideMenuItems, this);
            sideMenu.configureContent((ViewStub) root.findViewById(R.id.side_menu_stub), useMenu);
            if (!useMenu) {
                // Inner screens show their own fragment; their menu is reached by swiping.
                return;
            }

            // With no initial type given, HOME is shown. A bare item stands in when the menu has
            // no item of that type.
            NavigationMenuItem.Type initialType = menuItemType != null ? menuItemType : NavigationMenuItem.Type.HOME;
            NavigationMenuItem initialItem = NavigationMenuItem.getNavigationMenuItemByType(sideMenuItems, initialType);
            if (initialItem != null) {
                // The item is highlighted only when the menu actually contains it.
                sideMenu.selectNavigationMenuItem(initialItem);
            } else {
                initialItem = new NavigationMenuItem(initialType);
            }
            // In both cases the item goes to the navigation listener, so the main screen always
            // opens a first screen.
            navigationListener.handleNavigationMenuItemSelection(initialItem);
        }

        private void toggleDrawer() {
            // This relies on isDrawerOpen matching the drawer, which the drawer listener keeps up
            // to date.
            if (isDrawerOpen) {
                drawerLayout.closeDrawer(drawerView);
            } else {
                drawerLayout.openDrawer(drawerView);
            }
        }

        @Override
        public void setTitle(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        @Override
        public void addBackButton() {
            if (backButton != null) {
                // backButton is found together with menuButton and titleView, so all three are
                // non-null here.
                menuButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // The title is revealed only when configured to replace the icon; otherwise its
                // visibility is left unchanged.
                if (topBarConfig.shouldShowInnerscreenTitleInsteadOfIcon) {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void handleBackPress() {
            // An open drawer consumes the back press, and nothing else happens.
            if (isDrawerOpen) {
                drawerLayout.closeDrawer(drawerView);
                return;
            }
            // The count is read before the fragment helper runs and is used only when no fragment
            // consumed the press.
            int count = fragmentManager.getBackStackEntryCount();
            // The fragment in the content container may handle the press itself. Otherwise one
            // stacked screen is popped, or the activity finishes when the stack is empty.
            if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID())) {
                if (count > 0) {
                    fragmentManager.popBackStack();
                } else {
                    navigationListener.finishActivity();
                }
            }
        }

        /**
         * A menu screen replaces the content and clears the back stack; a stacked screen (a link
         * opened from a cell, say) goes back to the screen below it.
         */
        @Override
        public void addFragment(Fragment fragment, int containerId, boolean addToBackStack, NavigationMenuItem.Type menuItemType) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A stacked screen records this transaction, so back returns to the screen now shown.
            if (addToBackStack) {
                transaction.addToBackStack(null);
            } else if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // A containerId of 0 selects the default content_frame.
            transaction.replace(containerId == 0 ? R.id.content_frame : containerId, fragment);
            transaction.commit();
        }

        @Override
        public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider provider, NavigationMenuItem item) {
            // A null holder from the navigation listener lets the provider build a plain holder
            // itself.
            return navigationListener.getNavigationMenuViewHolder(item);
        }

        @Override
        public void loadChildNavigationMenuItems(final NavigationProvider provider, final NavigationMenuItem parentItem) {
            // On success the children are stored on the parent item and then handed to the
            // provider. A failed load is ignored, so the provider gets no children callback.
            navigationDataLoader.loadChildNavigationMenuItems(parentItem, new AsyncTaskListener<List<NavigationMenuItem>>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(List<NavigationMenuItem> children) {
                    parentItem.children = children;
                    provider.onNavigationMenuChildrenLoaded(parentItem, children);
                }

                @Override
                public void handleException(Exception e) {
                }
            });
        }

        @Override
        public void onNavigationMenuItemSelected(NavigationProvider provider, NavigationMenuItem item) {
            // Closes an open drawer so the chosen screen is visible, then hands the item to the
            // navigation listener.
            if (drawerLayout != null && isDrawerOpen) {
                drawerLayout.closeDrawer(drawerView);
            }
            navigationListener.handleNavigationMenuItemSelection(item);
        }

        @Override
        public void onSearchFocus(SideMenu sideMenu) {
            // Focusing the side menu search always closes the drawer and opens a SEARCH screen
            // through the same selection path.
            drawerLayout.closeDrawer(drawerView);
            navigationListener.handleNavigationMenuItemSelection(new NavigationMenuItem(NavigationMenuItem.Type.SEARCH));
        }
    }
}
