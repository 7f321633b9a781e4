package com.calletro.zapproot;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.helpers.NavigationDataLoadingSynchronizer;

import java.util.Map;

/**
 * Responsible for a subsection of Application Contents and their Menu handling for configuration, creation and state retention.
 */
public abstract class RootActivityManager {
    /**
     * Keys of the configuration map
     */
    public interface RootActivityManagerConfigurationKeys {
        /**
         * These string values, not the constant names, are what a configuration map passed to
         * setConfiguration should use as keys.
         */
        String TOP_BAR_ENABLE_LIVE_BUTTON                    = "enable-top-bar-live-button";
        String SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON        = "show-innerscreen-title-instead-of-icon";
    }



    /**
     * This Interface represent handler for Navigation Menu
     */
    public interface NavigationListener {
        /**
         * Provide ViewHolder For NavigationMenu Item
         * @param menuItem NavigationMenuItem to be presented
         * @return the item's ViewHolder
         */
        NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem menuItem);

        /**
         * Notifies that user Touched Menu Item
         * @param menuItem Touched Menu Item
         */
        void handleNavigationMenuItemSelection(NavigationMenuItem menuItem);

        /**
         * Notifies that Activity Finishes
         */
        void finishActivity();
        /**
         * Provide Fragment Container Layout ID
         * @return int layout id
         */
        int getFragmentContainerID();

    }

    /**
     * This Class is abstract second layer ui component, represent The Content view
     */
    public abstract class ContentConfigurator {
        /**
         * Public and not final, so it can be replaced after construction; the only constructor
         * always overwrites the null initialiser, possibly with null.
         */
        public NavigationListener navigationListener = null;

        /**
         * ContentConfigurator is an inner, non-static class, so every instance needs an enclosing
         * RootActivityManager; subclasses must call this constructor to store the listener.
         */
        public ContentConfigurator(NavigationListener navigationListener) {
            this.navigationListener = navigationListener;
        }

        /**
         * Add Back Button to Content
         */
        public abstract void addBackButton();

        /**
         * Add Fragment To Content
         * @param fragment Fragment to be added
         * @param menuItemType NavigationMenu Item Type
         */
        public abstract void addFragment(Fragment fragment, int favoriteEditorHeaderResource, boolean b, NavigationMenuItem.Type menuItemType);

        /**
         * Initial Configuration For Content Component
         * @param root The Root Activity represent zapp screen
         * @param useMenu Should use Menu Component or not
         * @param fragmentManager Android Fragment Manager
         * @param inflater Android Layout Inflater
         * @param fragmentContainer View for Fragment Container
         *
         */
        public abstract void configureContent(Activity root, boolean useMenu, FragmentManager fragmentManager, LayoutInflater inflater, View fragmentContainer, NavigationMenuItem.Type menuItemType);
        /**
         * Change Content Title
         * @param title Content title String
         */
        public abstract void setTitle(String title);
        /**
        * Provide Layout Resource Id
         * @return the content layout resource id
         */
        public abstract int getContentViewResourceId();
        /**
         * Event Notification About User Touched Back button
         */
        public abstract void handleBackPress();
    }

    /**
     * Interface for notifying that Preload Request completed
     */
    public interface PreloadListener {
        /**
         * Notify on Preload ready for presentation
         */
        void onPreloadReady();
        /**
         * Notify on Preload Exception
         * @param e Exception
         */
        void handleException(Exception e);
    }

    /**
     * Responsible for preloading the content
     * @see PreloadListener inside
     * @param preloadListener Preload State Notification Listener
     */

    public abstract void preloadContent(PreloadListener preloadListener);
    /**
     * Save the state of managed resources
     * @param outState the out bundle to save
     */
    public abstract void saveState(Bundle outState);
    /**
     * Restore the state of managed resources
     * @param savedInstanceState the bundle to use for restoring the state
     */
    public abstract void restoreNavigationDataState(Bundle savedInstanceState);

    /**
     * Returns a Menu Handler
     * @see ContentConfigurator
     * @param NavigationListener Navigation Menu Handler
     * @return Menu Handler
     */
    public abstract ContentConfigurator getContentConfigurator(NavigationListener NavigationListener);


    /**
     * Sets a configuration for the Root Activity Manager.
     * keys for configuration could be found in {@link RootActivityManagerConfigurationKeys}
     * @param configuration the configuration as a string-to-string map
     */
    public abstract void setConfiguration(Map<String, String> configuration);

    /**
     * the default navigation data loader
     */
    public NavigationDataLoader navigationDataLoader;
    
    /**
     * The Preload Notification Listener
     * @see PreloadListener
     */
    public PreloadListener preloadListener;
    /**
     * Synchronizes navigation data loading
     */
    public NavigationDataLoadingSynchronizer navigationDataLoadingSynchronizer;

    /**
     * Sets the default navigation loader.
     * @see NavigationDataLoader
     * @param navigationDataLoader the loader to use
     */
    public void setNavigationDataLoader(NavigationDataLoader navigationDataLoader) {
        // Replaces any previous loader. The field is public, so this setter is not the only way it
        // changes, and a null loader is stored as is.
        this.navigationDataLoader = navigationDataLoader;
    }

}
