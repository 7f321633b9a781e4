/*
 * Picks and configures the one root activity manager that hosts the app's navigation. Construction
 * first asks the plugin manager for a ROOT_ACTIVITY_MANAGER plugin. If that yields nothing, it
 * builds a built-in manager: a two-sided top bar when a left navbar collection is configured,
 * otherwise a side menu, each set up by a string map built from app properties and generic app
 * settings. Whichever manager wins gets a CalletroNavigationDataLoader and stays fixed for the
 * life of the singleton.
 */
package com.calletro.genericapp.zapp_root;

import android.support.annotation.Nullable;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.root_managers.SideMenuRootActivityManager;
import com.calletro.zapproot.root_managers.TwoSidedTopBarRootActivityManager;

import java.util.HashMap;

public class RootManager {

    private static final String TAG = RootManager.class.getSimpleName();

    private static final String CONFIG_MENU_TYPE_ONE = "1";
    private static final String CONFIG_MENU_TYPE_TWO = "2";
    private static final String CONFIG_MENU_TYPE_THREE = "3";
    private static final String DRAG_AND_DROP = "DRAG_AND_DROP";
    private static final String SIMPLE = "SIMPLE";
    private static final String TWO_LEVEL = "TWO_LEVEL";

    private RootActivityManager rootActivityManager;
    private PluginManager pluginManager;
    private static RootManager instance;

    public RootActivityManager rootActivityManager() {return rootActivityManager;}

    /**
     * Only the first call creates the instance, so the PluginManager passed on any later call is
     * ignored and the manager chosen at that first call is returned.
     */
    public static RootManager getInstance(PluginManager pluginManager) {
        if (instance == null) {
            instance = new RootManager(pluginManager);
        }
        return instance;
    }

    public static RootManager getInstance() {
        return getInstance(PluginManager.getInstance());
    }

    private RootManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        // The root manager is resolved once here, so later changes to properties or plugins don't
        // change rootActivityManager.
        rootActivityManager = getRootActivityManager();
    }

    private RootActivityManager getRootActivityManager() {
        RootActivityManager rootActivityManager = getRootPlugin();
        if (rootActivityManager == null) {
            rootActivityManager = getDefaultRootManager();
        }

        // Set after the fallback so that the plugin and the built-in manager both load navigation
        // data the same way.
        rootActivityManager.setNavigationDataLoader(new CalletroNavigationDataLoader());

        return rootActivityManager;
    }

    private RootActivityManager getRootPlugin() {
        RootActivityManager rootActivityManager = null;
        // A failed lookup or a failed cast is logged and leaves the result null, which makes
        // getRootActivityManager fall back to the built-in manager.
        try {
            PluginManager.InitiatedPlugin initiatedPlugin = pluginManager.getInitiatedPlugin(Plugin.Type.ROOT_ACTIVITY_MANAGER);
            rootActivityManager = (RootActivityManager) initiatedPlugin.instance;
            // The plugin gets the configuration stored with its initiated entry rather than a map
            // built here.
            rootActivityManager.setConfiguration(initiatedPlugin.configuration);
        } catch (Exception e) {
            APLogger.error(TAG, "error initializing the root manager plugin", e);
        }
        return rootActivityManager;
    }

    private RootActivityManager getDefaultRootManager() {
        String leftTopBarUITag = getLeftTopBarUITag();
        // Example: with left_navbar_collection_android empty and left_navbar_collection set, the
        // tag is "left_navbar_collection" and the two-sided top bar is built; with both empty, the
        // side menu is built.
        return (leftTopBarUITag == null) ? getSideMenuRootActivityManagerPlugin() : getTwoSidedTopBarRootActivityManagerPlugin(leftTopBarUITag);
    }

    private RootActivityManager getTwoSidedTopBarRootActivityManagerPlugin(String leftTopBarUITag) {
        TwoSidedTopBarRootActivityManager rootActivityManagerPlugin = new TwoSidedTopBarRootActivityManager();
        String rightTopBarUITag = getTopBarUITag();

        HashMap<String, String> configurationMap = new HashMap<>(5);
        configurationMap.put("top-bar-left_ui-tag", leftTopBarUITag);
        configurationMap.put("top-bar-right_ui-tag", rightTopBarUITag);
        configurationMap.put("enable-top-bar-live-button", String.valueOf(GenericAppConfigurationUtil.isLiveModeEnabled()));
        configurationMap.put("show-innerscreen-title-instead-of-icon", String.valueOf(GenericAppConfigurationUtil.shouldShowInnerscreenTitleInsteadOfIcon()));

        rootActivityManagerPlugin.setConfiguration(configurationMap);

        return rootActivityManagerPlugin;
    }

    private RootActivityManager getSideMenuRootActivityManagerPlugin() {
        SideMenuRootActivityManager rootActivityManagerPlugin;
        String rightTopBarUITag = getTopBarUITag();
        String leftSideMenuUITag = getSideMenuUITag();
        HashMap<String, String> configurationMap = new HashMap<>(10);

        // The top bar is hidden exactly when no navbar collection tag was found, so a null
        // top-bar-ui-tag always comes with hide-top-bar set to "true".
        configurationMap.put("hide-top-bar", String.valueOf(rightTopBarUITag == null));
        configurationMap.put("top-bar-ui-tag", rightTopBarUITag);
        configurationMap.put("enable-top-bar-live-button", String.valueOf(GenericAppConfigurationUtil.isLiveSectionEnabled()));

        configurationMap.put("side-menu-ui-tag", leftSideMenuUITag);
        configurationMap.put("display-side-menu-search", String.valueOf(GenericAppConfigurationUtil.shouldDisplaySearchInSidemenu()));
        configurationMap.put("side-menu-show_icons", String.valueOf(true));
        configurationMap.put("side-menu-rtl", String.valueOf(AppData.isRTL()));
        configurationMap.put("side-menu-flavor", getConvertedSideMenuFlavor(GenericAppConfigurationUtil.getMenuFlavor()));
        configurationMap.put("show-innerscreen-title-instead-of-icon", String.valueOf(GenericAppConfigurationUtil.shouldShowInnerscreenTitleInsteadOfIcon()));

        rootActivityManagerPlugin = new SideMenuRootActivityManager();

        rootActivityManagerPlugin.setConfiguration(configurationMap);

        return rootActivityManagerPlugin;
    }

    //Prefer the ui_tag with the _android suffix
    @Nullable
    private String getSideMenuUITag() {
        // Returns the property key, not its value: with side_menu_collection_android empty and
        // side_menu_collection set, the result is "side_menu_collection"; with both empty it is
        // null.
        String leftSideMenuUITag = null;
        if (StringUtil.isEmpty(AppData.getProperty("side_menu_collection_android"))) {
            if (!StringUtil.isEmpty(AppData.getProperty("side_menu_collection"))) {
                leftSideMenuUITag = "side_menu_collection";
            }
        } else {
            leftSideMenuUITag = "side_menu_collection_android";
        }
        return leftSideMenuUITag;
    }

    @Nullable
    private String getLeftTopBarUITag() {
        // Same preference for the left navbar keys; a non-null result is what selects the
        // two-sided top bar layout.
        String leftTopBarUITag = null;
        if (StringUtil.isEmpty(AppData.getProperty("left_navbar_collection_android"))) {
            if (!StringUtil.isEmpty(AppData.getProperty("left_navbar_collection"))) {
                leftTopBarUITag = "left_navbar_collection";
            }
        } else {
            leftTopBarUITag = "left_navbar_collection_android";
        }
        return leftTopBarUITag;
    }

    @Nullable
    private String getTopBarUITag() {
        // Same preference for the navbar keys; a null result hides the top bar in the side menu
        // layout and leaves the right tag null in the two-sided one.
        String topBarUITag = null;
        if (StringUtil.isEmpty(AppData.getProperty("navbar_collection_android"))) {
            if (!StringUtil.isEmpty(AppData.getProperty("navbar_collection"))) {
                topBarUITag = "navbar_collection";
            }
        } else {
            topBarUITag = "navbar_collection_android";
        }
        return topBarUITag;
    }


    /**
     * "2" gives TWO_LEVEL, "3" gives DRAG_AND_DROP, and "1" or any other value gives SIMPLE; the
     * argument must not be null, since a switch on a null String throws NullPointerException.
     */
    private static String getConvertedSideMenuFlavor(String configMenuType) {
        String convertedMenuType;
        switch (configMenuType) {
            case CONFIG_MENU_TYPE_ONE:
                convertedMenuType = SIMPLE;
                break;
            case CONFIG_MENU_TYPE_TWO:
                convertedMenuType = TWO_LEVEL;
                break;
            case CONFIG_MENU_TYPE_THREE:
                convertedMenuType = DRAG_AND_DROP;
                break;
            default:
                convertedMenuType = SIMPLE;
        }
        return convertedMenuType;
    }
}
