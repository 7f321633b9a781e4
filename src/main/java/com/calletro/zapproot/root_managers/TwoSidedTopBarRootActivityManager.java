/*
 * Manages a root activity whose navigation is a top bar with a left and a right side of menu
 * items. setConfiguration must run before preloadContent, because preloading reads the configured
 * side labels and queues one load request for each side that has one. When the synchronizer
 * finishes, each result is stored in topBarData by its data tag and the preload listener is told.
 * getContentConfigurator then returns an inner configurator that builds the TwoSidedTopBar from
 * that shared config and data, tracks the selected, current and previous menu items, and drives
 * the fragment transactions and the back button.
 */
package com.calletro.zapproot.root_managers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.calletro.util.ui.CustomTextView;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.R;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.BackNavigationHelper;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;
import com.calletro.zapproot.internal.navigation.NavigationProvider;
import com.calletro.zapproot.internal.navigation.topbar.TwoSidedTopBar;

import java.util.ArrayList;
import java.util.Map;

public class TwoSidedTopBarRootActivityManager extends RootActivityManager implements NavigationDataLoadingSynchronizer.Listener {

    /**
     * Null until setConfiguration runs; preloadContent and configureContent both dereference it,
     * so setConfiguration has to be called first.
     */
    private TopBarConfig config;
    /**
     * Shared by loading, saving, restoring and the TwoSidedTopBar built in configureContent, so
     * whatever was last loaded or restored is what the bar shows.
     */
    private TwoSidedTopBar.SideItems topBarData = new TwoSidedTopBar.SideItems();

    /**
     * Holds the TwoSidedConfiguration; the private constructor lets only the enclosing manager
     * create one.
     */
    final class TopBarConfig {
        public TwoSidedTopBar.TwoSidedConfiguration settings = new TwoSidedTopBar.TwoSidedConfiguration();

        private TopBarConfig() {
        }
    }

    /**
     * Keys whose values name the data requested for each side; a side whose key is absent gets no
     * load request.
     */
    public interface ConfigurationKeys extends RootActivityManagerConfigurationKeys {
        String TOP_BAR_LEFT_UI_TAG = "top-bar-left_ui-tag";
        String TOP_BAR_RIGHT_UI_TAG = "top-bar-right_ui-tag";
    }

    public class DataTags {
        protected DataTags() {
        }
    }

    @Override
    public void restoreNavigationDataState(Bundle savedInstanceState) {
        // Reads back the lists that saveState wrote under the same tag strings, replacing any
        // loaded lists; a missing key leaves that side null.
        topBarData.leftItems = savedInstanceState.getParcelableArrayList("TOP_BAR_LEFT_SIDE_DATA_TAG");
        topBarData.rightItems = savedInstanceState.getParcelableArrayList("TOP_BAR_RIGHT_SIDE_DATA_TAG");
    }

    @Override
    public void saveState(Bundle outSate) {
        // Each side is copied into an ArrayList because the Bundle stores ArrayLists; the copy
        // needs both side lists to be non-null.
        outSate.putParcelableArrayList("TOP_BAR_LEFT_SIDE_DATA_TAG", new ArrayList<NavigationMenuItem>(topBarData.leftItems));
        outSate.putParcelableArrayList("TOP_BAR_RIGHT_SIDE_DATA_TAG", new ArrayList<NavigationMenuItem>(topBarData.rightItems));
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        // Each call builds a fresh config, so values from earlier calls are dropped; absent keys
        // give null labels and false flags.
        config = new TopBarConfig();
        // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" enables it
        // while "yes" or a missing key disables it.
        config.settings.shouldShowInnerscreenTitleInsteadOfIcon = Boolean.parseBoolean(configuration.get("show-innerscreen-title-instead-of-icon"));
        config.settings.leftLabel = configuration.get(ConfigurationKeys.TOP_BAR_LEFT_UI_TAG);
        config.settings.rightLabel = configuration.get(ConfigurationKeys.TOP_BAR_RIGHT_UI_TAG);
        config.settings.isLiveEnabled = Boolean.parseBoolean(configuration.get("enable-top-bar-live-button"));
    }

    @Override
    public void preloadContent(PreloadListener listener) {
        preloadListener = listener;

        // A new synchronizer for each preload; every request carries the data tag that
        // onAllNavigationDataLoadingFinished later matches to pick the side.
        navigationDataLoadingSynchronizer = new NavigationDataLoadingSynchronizer();
        if (config.settings.leftLabel != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(config.settings.leftLabel, "TOP_BAR_LEFT_SIDE_DATA_TAG"));
        }

        if (config.settings.rightLabel != null) {
            navigationDataLoadingSynchronizer.addRequest(new NavigationDataLoader.ParentRequest(config.settings.rightLabel, "TOP_BAR_RIGHT_SIDE_DATA_TAG"));
        }

        // This manager is passed as the listener, so the results arrive through the two Listener
        // methods below.
        navigationDataLoadingSynchronizer.loadAll(navigationDataLoader, this);
    }

    @Override
    public ContentConfigurator getContentConfigurator(NavigationListener navigationListener) {
        return new TopBarContentConfigurator(navigationListener);
    }

    // NavigationDataLoadingSynchronizer.Listener
    @Override
    public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
        // Results with unknown tags are ignored, and a side with no result keeps its previous
        // list, for example one restored from state; the preload listener is told only after every
        // result is applied.
        for (NavigationDataLoadingSynchronizer.Result result : results) {
            if (result.dataTag.equals("TOP_BAR_LEFT_SIDE_DATA_TAG")) {
                topBarData.leftItems = result.navigationMenuItems;
            } else if (result.dataTag.equals("TOP_BAR_RIGHT_SIDE_DATA_TAG")) {
                topBarData.rightItems = result.navigationMenuItems;
            }
        }
        preloadListener.onPreloadReady();
    }

    @Override
    public void onNavigationDataLoadingFailure(Exception exception) {
        // Loading errors are handed to the preload listener unchanged.
        preloadListener.handleException(exception);
    }

    /**
     * selectedItem is the initial screen's item, currentItem is the item most recently requested,
     * and previousItem is the item that was current at the last addFragment; back and reselection
     * decisions compare these three.
     */
    final class TopBarContentConfigurator extends ContentConfigurator implements NavigationProvider.Listener {
        private final View.OnClickListener backClickListener;
        private TwoSidedTopBar topBar;
        private NavigationMenuItem previousItem;
        private NavigationMenuItem currentItem;
        private NavigationMenuItem selectedItem;

        @Override
        public final int getContentViewResourceId() {
            return R.layout.two_sided_top_bar_base_layout;
        }

        private FragmentManager fragmentManager;

        private CustomTextView titleView;
        public TopBarContentConfigurator(NavigationListener navigationListener) {
            super(navigationListener);
            // The on-screen back arrow takes the same path as a system back press.
            backClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    handleBackPress();
                }
            };
        }

        @Override
        public final void setTitle(String title) {
            // titleView is set only in configureContent, so titles set before then are dropped.
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        @Override
        public final void configureContent(Activity activity, boolean isLiveEnabled, FragmentManager fragmentManager, LayoutInflater layoutInflater, View contentView, NavigationMenuItem.Type initialScreenType) {
            this.fragmentManager = fragmentManager;
            // Builds the bar from the shared config and topBarData, so preloading should be done
            // by now; this configurator is the bar's listener for item selection.
            topBar = new TwoSidedTopBar(config.settings, topBarData, this);
            View innerscreenHeader = topBar.configureContent((ViewStub) contentView.findViewById(R.id.top_bar_stub), isLiveEnabled);

            // The title view is found inside the header returned by the top bar, not in the whole
            // content view.
            titleView = (CustomTextView) innerscreenHeader.findViewById(R.id.top_bar_title);

            topBar.backImage.setOnClickListener(backClickListener);

            // A null initial type falls back to HOME.
            NavigationMenuItem.Type initialType = initialScreenType != null ? initialScreenType : NavigationMenuItem.Type.HOME;

            // Without menu items no initial selection happens and selectedItem stays null.
            if (topBar.navigationMenuItems != null) {
                // If the initial type is not in the menu, a bare item of that type is made, so the
                // initial screen still opens.
                selectedItem = NavigationMenuItem.getNavigationMenuItemByType(topBar.navigationMenuItems, initialType);
                if (selectedItem == null) {
                    selectedItem = new NavigationMenuItem(initialType);
                }

                currentItem = selectedItem;
                navigationListener.handleNavigationMenuItemSelection(selectedItem);
            }
        }

        @Override
        public final void addBackButton() {
            // The back arrow takes the place of the left-side buttons.
            topBar.leftButtonsContainer.setVisibility(View.GONE);
            topBar.backImage.setVisibility(View.VISIBLE);

            // Show title
            if(config.settings.shouldShowInnerscreenTitleInsteadOfIcon && titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void handleBackPress() {
            // The count is read before any pop, so the check further down uses the earlier size:
            // with one entry the pop leaves none and the back button is removed.
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // The fragment in the container gets the first chance; if it consumes the press, the
            // back stack, back button and title are left untouched.
            if (!BackNavigationHelper.handleBackPressedInFragmentIfNeeded(fragmentManager, navigationListener.getFragmentContainerID())) {
                if (backStackCount > 0) {
                    fragmentManager.popBackStack();
                } else {
                    // With an empty back stack, the press goes back to the initial selected item
                    // if the last shown item differs from it; otherwise, or if nothing was ever
                    // added, the activity finishes.
                    if (previousItem != null) {
                        if (selectedItem != previousItem) {
                            currentItem = selectedItem;
                            navigationListener.handleNavigationMenuItemSelection(currentItem);
                        } else {
                            navigationListener.finishActivity();
                        }
                    } else {
                        navigationListener.finishActivity();

                    }

                }

                // The back button goes away once at most one entry was stacked, since the screen
                // is now at the root.
                if (backStackCount <= 1) {
                    removeBackButton();
                }

                // The inner-screen title shown by addBackButton is hidden again.
                if(config.settings.shouldShowInnerscreenTitleInsteadOfIcon && titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
            }
        }

        private void removeBackButton() {
            // Inner screens keep their back button, which finishes the activity.
            if (!topBar.isInsideMainActivity) {
                return;
            }
            topBar.leftButtonsContainer.setVisibility(View.VISIBLE);
            topBar.backImage.setVisibility(View.GONE);
        }

        @Override
        public final NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationProvider navigationProvider, NavigationMenuItem menuItem) {
            // The view holder comes from the navigation listener; the provider argument is not
            // used.
            return navigationListener.getNavigationMenuViewHolder(menuItem);
        }

        @Override
        public final void loadChildNavigationMenuItems(NavigationProvider navigationProvider, NavigationMenuItem menuItem) {
        }

        @Override
        public final void onNavigationMenuItemSelected(NavigationProvider navigationProvider, NavigationMenuItem menuItem) {
            // Choosing the item whose screen was last added does nothing; any other item becomes
            // current and is passed to the navigation listener.
            if (menuItem != previousItem) {
                currentItem = menuItem;
                navigationListener.handleNavigationMenuItemSelection(currentItem);
            }
        }

        @Override
        public final void addFragment(Fragment fragment, int containerId, boolean backstack, NavigationMenuItem.Type type) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (backstack) {
                // selectedItem must be non-null here, and it is set only in configureContent when
                // menu items exist. A screen of the selected item's type calls
                // fragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE) instead of stacking the transaction, and no back
                // button is shown.
                if (type.equals(selectedItem.type)) {
                    // Every stacked entry is popped, so the replace below puts the screen back at
                    // the root.
                    fragmentManager.popBackStack((String) null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    removeBackButton();
                } else {
                    fragmentTransaction.addToBackStack((String) null);
                    addBackButton();
                }
            } else {
                // Without back stack, popBackStack runs only when the back stack is not empty.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }
            // Records which item the new screen belongs to, for onNavigationMenuItemSelected and
            // handleBackPress.
            previousItem = currentItem;
            // A container id of 0 means the layout's default content frame.
            fragmentTransaction.replace((containerId == 0 ? R.id.content_frame : containerId), fragment);
            fragmentTransaction.commit();
        }
    }
}
