/*
 * Turns named configuration keys into typed settings through static getters, and holds no state of
 * its own. Most getters read a bundled property from AppData. Some first read a stored preference
 * from PreferenceUtil and fall back to the AppData value, so a saved preference overrides the
 * bundled one. The two date-format getters start from a preference or string-resource pattern and
 * rewrite it between 12-hour and 24-hour forms. Their input is the flag stored under the
 * time-format key.
 */
package com.calletro.genericapp.configuration;

import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.contstants.LiveMode;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

public class GenericAppConfigurationUtil {

	/**
	 * For getters that read both sources, the same key string names the preference and the AppData
	 * property.
	 */
	public static final String DISPLAY_SEARCH_BOX_IN_SIDEMENU = "shouldDisplaySearchBox";
	public static final String MENU_FLAVOR = "menu_flavor";
	public static final String LIVE_DRAWER_FLAVOR = "live_drawer_flavor";
    public static final String LIVE_DRAWER_ITEM_LIMIT = "live_drawer_item_limit";
	private static final String SUBCATEGORY_ACTIVITY_ACTIVITY = "subcategort_activity_flavor";
	private static final String SHOW_SMARTPHONE_FRAGMENT_FLAVOR = "show_smartphone_fragment_flavor";
	private static final String SHOW_TABLET_FRAGMENT_FLAVOR = "show_tablet_fragment_flavor";
	private static final String ALL_SHOWS_SMARTPHONE_FRAGMENT_FLAVOR = "all_shows_smartphone_fragment_flavor";
	private static final String ALL_SHOWS_TABLET_FRAGMENT_FLAVOR = "all_shows_tablet_fragment_flavor";

    //Feed management
    public static final String LIVE_MODE = "liveMode";
    private static final String AUTO_LAUNCH_FEED_IF_LIVE = "autoLaunchFeedIfLive";
    private static final String PLAY_VOD_ONLY_IF_SUBSCRIBED = "playVodOnlyIfSubscribed";

    //Feed -- Live drawer
    public static final String LIVE_DRAWER_DONT_DISPLAY_FUTURE_PROGRAMS_BUTTON = "dont_display_livedrawer_future_programs_button";
	private static final String HIDE_INFO_ON_SHOW_IMAGE = "hide_info_on_promoted_show";
	public static final String HIDE_SCHEDULED_PROGRAMS = "hideScheduledPrograms";
	private static final String DISPLAY_MODEL_CELLS_ICONS_IN_CELLS = "displayModelIconsInCells";

	public static final String SHOW_COMPANY_LABEL = "showCompanyLabel";
	public static final String FULL_DATE_FORMAT = "fullDateFormat";
	public static final String HOUR_DATE_FORMAT = "hourDateFormat";
	/**
	 * When the flag stored under this key is true, getFullDateFormat and getHourDateFormat return
	 * a 12-hour pattern with an am/pm marker.
	 */
	public static final String TIME_FORMAT = "12hrFormat";

	public static final String USE_TWO_LEVEL_MENU = "useTwoLevelMenu";
	private static final String SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON = "showInnerscreenTitleInsteadOfIcon";
    private static final String IS_INTERMEDIATE_SUPPORTED = "isIntermediateSupported";
    public static final String IS_TOP_LEVEL_CATEGORY_IMAGE = "isTopLevelCategoryImage";
    public static final String IS_LOGIN_ENABLED = "isLoginEnabled";
    public static final String IS_LIVE_SECTION_ENABLED = "isLiveSectionEnabled";
    public static final String SUPPORT_FAVORITES = "supportFavorites";
    public static final String IS_MULTICHANNEL = "isMultiChannel";
    private static final String USE_OLD_MULTICHANNEL_EPG = "useOldMultiChannelEpg";
    private static final String IS_TABLET_PORTRAIT = "isTabletPortrait";
    private static final String IS_PHONE_LANDSCAPE = "isPhoneLandscape";
    public static final String ITEMS_LIMIT = "itemsLimit";
    private static final String SHOULD_OVERRIDE_TABLET_BEHAVIOR = "shouldOverrideTabletBehavior";
    private static final String NATIVE_SHARE_ENABLED = "nativeShareEnabled";
    private static final String TOPBAR_BUTTONS_NUMBER = "topbarButtonsNumber";
	private static final String SUBSCRIPTION_SCREEN_SCHEME = "subscription_screen_scheme";
    public static final String FORCE_HIDE_FEED_BUTTON = "forceHideFeedButton";
	public static final String FORCE_HIDE_CROSSMATES_BUTTON = "forceHideCrossmatesButton";

    public static boolean isLiveSectionEnabled() {
        return AppData.getBooleanProperty(IS_LIVE_SECTION_ENABLED);
    }

	public static boolean shouldDisplaySearchInSidemenu() {
		// The AppData value is only the default, so a stored preference wins over it.
		return PreferenceUtil.getInstance().getBooleanPref(DISPLAY_SEARCH_BOX_IN_SIDEMENU, AppData.getBooleanProperty(DISPLAY_SEARCH_BOX_IN_SIDEMENU));
	}

    public static boolean isTopLevelCategoryImage() {
        return AppData.getBooleanProperty(IS_TOP_LEVEL_CATEGORY_IMAGE);
    }

    public static boolean isLoginEnabled() {
        return AppData.getBooleanProperty(IS_LOGIN_ENABLED);
    }

    public static boolean isIntermediateSupported() {
        return AppData.getBooleanProperty(IS_INTERMEDIATE_SUPPORTED);
    }

    /**
     * An empty value gives NONE. Otherwise the text is upper-cased and passed to LiveMode.valueOf,
     * which throws IllegalArgumentException if it names no constant.
     */
    public static LiveMode getLiveMode(){
        LiveMode liveModeEnum = LiveMode.NONE;
        // The preference is checked first, with the AppData property as its default.
        String liveMode = PreferenceUtil.getInstance().getStringPref(LIVE_MODE, AppData.getProperty(LIVE_MODE));
        if(!StringUtil.isEmpty(liveMode)){
            liveModeEnum = LiveMode.valueOf(liveMode.toUpperCase());
        }
        return liveModeEnum;
    }

    /**
     * True for every mode except NONE; may throw for the same reason getLiveMode can.
     */
    public static boolean isLiveModeEnabled(){
        if(getLiveMode() != LiveMode.NONE){
            return true;
        }
        return false;
    }

    public static boolean forceHideFeedButton(){
        return AppData.getBooleanProperty(FORCE_HIDE_FEED_BUTTON);
    }

	public static boolean forceHideCrossmatesButton(){
		return AppData.getBooleanProperty(FORCE_HIDE_CROSSMATES_BUTTON);
	}

    public static boolean supportFavorites() {
        return AppData.getBooleanProperty(SUPPORT_FAVORITES);
    }

    public static boolean isMultiChannel() {
        return AppData.getBooleanProperty(IS_MULTICHANNEL);
    }

    public static boolean useOldMultiChannel() {
		return AppData.getBooleanProperty(USE_OLD_MULTICHANNEL_EPG);
	}

	public static boolean useTwoLevelMenu() {

		return PreferenceUtil.getInstance().getBooleanPref(USE_TWO_LEVEL_MENU, AppData.getBooleanProperty(USE_TWO_LEVEL_MENU));
	}

	public static String getMenuFlavor() {

		// Passes "1" as the fallback flavor.
		return AppData.getProperty(MENU_FLAVOR, "1");
	}

	public static int getLiveDrawerFlavor() {

		return AppData.getIntegerProperty(LIVE_DRAWER_FLAVOR, 1);
	}

	public static int getLiveDrawerItemLimit() {

		// Passes 1 as the fallback limit.
		return AppData.getIntegerProperty(LIVE_DRAWER_ITEM_LIMIT, 1);
	}

    public static boolean dontDisplayLiveDrawerFutureProgramsButton() {

        return AppData.getBooleanProperty(LIVE_DRAWER_DONT_DISPLAY_FUTURE_PROGRAMS_BUTTON);
    }


	public static String subcategoryFlavor() {

		return AppData.getProperty(SUBCATEGORY_ACTIVITY_ACTIVITY);
	}

	public static String showSmartphoneFlavor() {

		return AppData.getProperty(SHOW_SMARTPHONE_FRAGMENT_FLAVOR);
	}

	public static String showTabletFlavor() {

		return AppData.getProperty(SHOW_TABLET_FRAGMENT_FLAVOR);
	}

	public static String allShowsSmartphoneFlavor() {

		return AppData.getProperty(ALL_SHOWS_SMARTPHONE_FRAGMENT_FLAVOR);
	}

	public static String allShowsTabletFlavor() {

		return AppData.getProperty(ALL_SHOWS_TABLET_FRAGMENT_FLAVOR);
	}

	public static boolean hideShowInfoButton() {

		return AppData.getBooleanProperty(HIDE_INFO_ON_SHOW_IMAGE);
	}

    public static boolean hideScheduledPrograms() {

        return AppData.getBooleanProperty(HIDE_SCHEDULED_PROGRAMS);
    }

    public static boolean displayModelIconsInCells() {

        return AppData.getBooleanProperty(DISPLAY_MODEL_CELLS_ICONS_IN_CELLS);
    }

	public static boolean showCompanyLabel() {

		return PreferenceUtil.getInstance().getBooleanPref(SHOW_COMPANY_LABEL, AppData.getBooleanProperty(SHOW_COMPANY_LABEL));
	}

    public static boolean autoLaunchFeedIfLive() {return AppData.getBooleanProperty(AUTO_LAUNCH_FEED_IF_LIVE);}

	public static String getFullDateFormat() {
		// Despite the variable's name, true here makes the code below produce a 12-hour pattern.
		boolean shouldUseTimeIn24hr = PreferenceUtil.getInstance().getBooleanPref(TIME_FORMAT, AppData.getBooleanProperty(TIME_FORMAT));

		// The string resource is only the default, so a pattern stored in preferences takes
		// precedence.
		String defaultValue = CustomApplication.getAppContext().getResources().getString(R.string.fullDateFormat);
		String fullDateFormat = PreferenceUtil.getInstance().getStringPref(FULL_DATE_FORMAT, defaultValue);


		// The endsWith check stops " aa" from being added twice. Example: "dd/MM HH:mm" becomes
		// "dd/MM HH:mm aa", then "dd/MM h:mm aa" once "HH" is replaced by "h".
		if (shouldUseTimeIn24hr && !fullDateFormat.endsWith(" aa")) {
			fullDateFormat = fullDateFormat + " aa";
			fullDateFormat =  fullDateFormat.replace("HH", "h");
		}else if(!shouldUseTimeIn24hr && fullDateFormat.endsWith(" aa")){
			// Cuts the three characters " aa", then turns every "h" into "HH". Example: "dd/MM
			// h:mm aa" becomes "dd/MM h:mm", then "dd/MM HH:mm".
			fullDateFormat = fullDateFormat.substring(0, fullDateFormat.length() - 3);
			fullDateFormat =  fullDateFormat.replace("h", "HH");
		}

		return fullDateFormat;
	}

	public static String getHourDateFormat() {

		// Uses the same flag and the same preference-over-resource rule as getFullDateFormat, with
		// the hour-pattern key and resource.
		boolean shouldUseTimeIn24hr = PreferenceUtil.getInstance().getBooleanPref(TIME_FORMAT, AppData.getBooleanProperty(TIME_FORMAT));
		String defaultValue = CustomApplication.getAppContext().getResources().getString(R.string.hourDateFormat);
		String hourDateFormat = PreferenceUtil.getInstance().getStringPref(GenericAppConfigurationUtil.HOUR_DATE_FORMAT, defaultValue);

		// The same rewrite as getFullDateFormat, e.g. "HH:mm" becomes "h:mm aa" when the flag is
		// true, and back again when it is false.
		if (shouldUseTimeIn24hr && !hourDateFormat.endsWith(" aa")) {
			hourDateFormat = hourDateFormat + " aa";
			hourDateFormat =  hourDateFormat.replace("HH", "h");
		}else if(!shouldUseTimeIn24hr && hourDateFormat.endsWith(" aa")){
			hourDateFormat = hourDateFormat.substring(0, hourDateFormat.length() - 3);
			hourDateFormat =  hourDateFormat.replace("h", "HH");
		}

		return hourDateFormat;
	}

	public static String getItemsLimitation() {
		// Read only from preferences, with no AppData fallback. The result stays a string, "0"
		// when nothing is stored.
		return PreferenceUtil.getInstance().getStringPref(ITEMS_LIMIT, "0");
	}

	public static boolean isPhoneLandscape() {
		return AppData.getBooleanProperty(IS_PHONE_LANDSCAPE);
	}

	public static boolean isTabletPortrait() {
		return AppData.getBooleanProperty(IS_TABLET_PORTRAIT);
	}

	public static boolean shouldUseTabletBehavior() {
		// True only on a tablet whose override property is not set; WebViewComponent sends this
		// value as its isTablet query parameter.
		return OSUtil.isTablet() && !AppData.getBooleanProperty(SHOULD_OVERRIDE_TABLET_BEHAVIOR);
	}

	public static boolean nativeShareEnabled() {
		return AppData.getBooleanProperty(NATIVE_SHARE_ENABLED);
	}

	public static String getTopbarButtonsNumber() {
		String topbarButtonsNumber = AppData.getProperty(TOPBAR_BUTTONS_NUMBER);
		// An empty property gives "3", which stays a string for callers to parse.
		return StringUtil.isEmpty(topbarButtonsNumber) ? "3" : topbarButtonsNumber;
	}

	public static String getSubscriptionScreenScheme() {
		return AppData.getProperty(SUBSCRIPTION_SCREEN_SCHEME);
	}

	/**
	 * Returns the raw property string rather than a boolean, so callers must interpret the text.
	 */
	public static String shouldShowInnerscreenTitleInsteadOfIcon() {
		return AppData.getProperty(SHOW_INNERSCREEN_TITLE_INSTEAD_OF_ICON);
	}
}
