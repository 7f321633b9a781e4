/*
 * Holds the fixed screen names, event names, parameter names and parameter values that analytics
 * reporting sends as plain strings. The class has only public static final String fields and no
 * methods, so each value is a compile-time constant that Java copies into every class reading it;
 * changing a value means recompiling those readers as well. Many separate fields share the same
 * text, for example several parameter names equal "Channel Name", so code comparing a received
 * string cannot tell such fields apart.
 */
package com.calletro.genericapp.contstants;

/**
 * Has no instance state or methods; every member is static, so callers reach each value through
 * the class name without creating an object.
 */
public class AnalyticsConstants {
    /*
    Screen and event names used in the analytics configuration
    */

    // General Screen names
    public static final String HOME_SCREEN_NAME = "Home";
    public static final String ALL_SHOWS_SCREEN_NAME = "All Shows";
    /**
     * Holds the same text as LIVE_DRAWER further down; they are separate fields, so editing one
     * leaves the other unchanged.
     */
    public static final String LIVE_DRAWER_SCREEN_NAME = "Live Drawer";
    public static final String SETTINGS_SCREEN_NAME = "Settings";
    public static final String EPG_SCREEN_NAME = "EPG";

    // General Event names
    public static final String SHOW_SCREEN_OPENED_EVENT_NAME = "Show Was Clicked";
    public static final String SHOW_SECTION_SWITCHED_EVENT_NAME = "Show: Section Switched";

    /**
     * The two literals are joined at compile time into "Channel List: Channel Clicked"; the
     * trailing space in the first part keeps the words apart.
     */
    public static final String CHANNEL_LIST_CHANNEL_CLICKED_EVENT_NAME = "Channel List: Channel " +
            "Clicked";
    /**
     * Here the space opens the second part instead, giving "Channel List: Program Clicked";
     * removing either space would run "List:" or "Channel" into the next word.
     */
    public static final String CHANNEL_SCHEDULE_PROGRAM_CLICKED_EVENT_NAME = "Channel List:" +
            " Program Clicked";

    /**
     * Joins to "Program: Personal Reminder Turned On/Off", which ends with the same words as
     * LIVE_DRAWER_REMINDER_CLICKED but carries a different prefix, so the two event names stay
     * distinct strings.
     */
    public static final String PERSONAL_REMINDER_EVENT_NAME = "Program: Personal Reminder " +
            "Turned On/Off";

    public static final String PROGRAM_PLAY_TRIGGERED_FROM_CELL = "Program: Play Live Was " +
            "Triggered from Cell";
    public static final String PROGRAM_PLAY_TRIGGERED_FROM_GENERIC_SCREEN = "Program: Play Icon " +
            "Clicked on Generic Screen";

    public static final String LIVE_PROGRAM_FROM_DRAWER_CLICKED = "Live Drawer: Live Program " +
            "Clicked";
    public static final String LIVE_DRAWER_REMINDER_CLICKED =
            "Live Drawer: Personal Reminder Turned On/Off";
    public static final String SHOW_ALL_CHANNELS_CLICKED =
            "Live Drawer: Show All Channels Clicked";
    public static final String SEARCH_RESULT_CLICKED_EVENT_NAME = "Side Menu: Search Results Clicked";

    /**
     * Same text as VOD_TLC_NAME, so both fields produce one and the same parameter key.
     */
    public static final String TLC_NAME = "TLC Name";
    public static final String SEASON_NAME = "Season Name";
    public static final String SEASON_CLICKED = "Season Was Clicked";

    public static final String SETTINGS_FB_LOGIN_SWITCHED_EVENT_NAME = "Settings: Facebook Login " +
            "Button Switched";
    /**
     * Three settings status parameter fields (this one, the Twitter one and the app-login one) all
     * hold "New Status"; they are separate fields with equal text.
     */
    public static final String SETTINGS_FB_LOGIN_NEW_STATUS_PARAM_NAME = "New Status";

    public static final String FACEBOOK = "Facebook";
    public static final String TWITTER = "Twitter";

    public static final String SETTINGS_TWITTER_LOGIN_NEW_STATUS_PARAM_NAME = "New Status";
    public static final String SETTINGS_TWITTER_LOGIN_SWITCHED_EVENT_NAME =
            "Settings: Twitter Login Button Switched";
    public static final String SETTINGS_TWITTER_AREA_CLICKED =
            "Settings: Twitter Area Clicked";
    public static final String SETTINGS_APP_LOGIN_NEW_STATUS_PARAM_NAME = "New Status";
    public static final String SETTINGS_APP_LOGIN_SWITCHED_EVENT_NAME =
            "Settings: Acmevision Login Button Switched";
    public static final String SETTINGS_ABOUT_AREA_CLICKED = "Settings: About Area " +
            "Clicked";
    public static final String SETTINGS_FACEBOOK_AREA_CLICKED = "Settings: Facebook Area " +
            "Clicked";
    public static final String SETTINGS_EMAIL_TYPE_PARAM_NAME = "Email Type";
    public static final String SETTINGS_EMAIL_BTN_CLICKED_EVENT_NAME =
            "Settings: Email Button Clicked";
    public static final String SETTINGS_CONTACT_US_AREA_CLICKED =
            "Settings: Contact Us Area Clicked";
    public static final String SETTINGS_APP_SIGNUP_CLICKED_EVENT_NAME =
            "Settings: Sign Up to Acmevision Clicked";
    public static final String GENERIC_CATEGORY_NAME = "Generic Category Name" ;
    public static final String GENERIC_CATEGORY_CLICKED = "Category Was Clicked";
    public static final String LINK_CATEGORY_NAME = "Link Category Item Name";
    public static final String LINK_CATEGORY_CLICKED = "Link Category Was Clicked";

    //Params names
    public static final String CHANNEL_LIST_CHANNEL_NAME_PARAM_NAME = "Channel Name";
    public static final String CHANNEL_SCHEDULE_CHANNEL_NAME_PARAM_NAME = "Channel Name";
    public static final String CHANNEL_SCHEDULE_PROGRAM_NAME_PARAM_NAME = "Program Name";
    public static final String SHOW_NAME_PARAM_NAME = "Show Name";
    public static final String PROGRAM_PLAY_CHANNEL_NAME_PARAM_NAME = "Channel Name";
    /**
     * Unlike the "Program Name" fields nearby, this holds "Name of Program", the same text as
     * NAME_OF_PROGRAM; mixing the two gives two different keys.
     */
    public static final String PROGRAM_PLAY_PROGRAM_NAME_PARAM_NAME = "Name of Program";
    public static final String PROGRAM_PLAY_SCREEN_NAME_PARAM_NAME = "Screen Name";
    public static final String PROGRAM_PLAY_SHOW_NAME_PARAM_NAME = "Show Name";
    public static final String PERSONAL_REMINDER_CHANNEL_NAME_PARAM_NAME = "Channel Name";
    public static final String PERSONAL_REMINDER_PROGRAM_NAME_PARAM_NAME = "Program Name";
    public static final String PERSONAL_REMINDER_SHOW_NAME_PARAM_NAME = "Show Name";
    public static final String PERSONAL_REMINDER_NEW_STATE_PARAM_NAME = "New State";
    public static final String SEARCH_SEARCHED_STRING_PARAM_NAME = "Searched String";
    public static final String SEARCH_SHOW_NAME_PARAM_NAME = "Show Name";

    // Param Types
    public static final String CHANNEL_DISPLAYED = "Channels Displayed";
    public static final String CHANNEL_NAME = "Channel Name";
    public static final String PROGRAM_NAME = "Program Name";
    public static final String NAME_OF_PROGRAM = "Name of Program";
    public static final String HAS_LIVE_PROGRAMS = "Has Live Programs";
    public static final String EPG_NOW_BTN_CLICKED_EVENT_NAME = "EPG: Now Button Clicked";
    public static final String INTERMEDIATE_SHOW_BUTTON_PRESSED = "Intermediate: Show Screen Clicked";
    public static final String NEWLY_SELECTED_SECTION_NAME = "Newly Selected Section Name" ;

    public static final String TYPE_SHOW = "Show";
    /**
     * Upper-case "ON"/"OFF", distinct under case-sensitive equals from the mixed-case "Yes"/"No"
     * values defined below.
     */
    public static final String TYPE_ON = "ON";
    public static final String TYPE_OFF = "OFF";
    public static final String TYPE_PROGRAM = "Program";
    public static final String TYPE_VOD = "VOD";
    public static final String TYPE_TLC = "TLC";
    public static final String TYPE_SEASON = "Season";
    public static final String TYPE_FEEDBACK = "Feedback";
    public static final String TYPE_PROBLEM = "Problem";
    public static final String TYPE_LINK = "Link";
    public static final String TYPE_GENERIC = "Generic";
    public static final String TYPE_ITEM_LIST = "Item List";

    public static final String PROGRAM_STATE = "Program Type";
    public static final String TAP_INTERMEDIATE_BUTTON = "Tap Intermediate Button";
    public static final String FAVORITES_STATE = "Favorites Status";
    public static final String LOCATION_INTERMEDIATE = "Intermediate";
    public static final String LOCATION_CELL = "Cell";
    public static final String LOCATION_ARTICLE = "Article";
    public static final String LOCATION_PHOTO = "Photo";
    public static final String TRIGGER = "Trigger";
    public static final String SHARE_LOCATION = "Share Location";
    public static final String SHARING_METHOD = "Share Type";
    public static final String LINK_URL = "URL";
    /**
     * The field is named Yes in mixed case and must be referenced exactly that way; its partner is
     * NO in upper case.
     */
    public static final String Yes = "Yes";
    public static final String NO = "No";
    public static final String EMAIL = "Email";
    public static final String NATIVE_SHARE = "Native Share";
    public static final String TAP_SHARE_BUTTON = "Tap Share Button";
    public static final String VOD_SHOW_NAME = "Show Name";
    public static final String VOD_TLC_NAME = "TLC Name";
    public static final String VOD_ITEM_NAME = "VOD Item Name";
    public static final String VOD_FAVORITE_ICON_CLICKED = "VOD Item: Marked/Unmarked As Favorite";
    public static final String VOD_PLAY_TRIGGERED = "VOD Item: Play Was Triggered";

    public static final String ATOM_FEED_NAME = "Name of Atom Feed";

    public static final String PHOTO_ALBUM_NAME = "Photo Gallery Name";
    public static final String PHOTO_ALBUM_CLICKED = "Photo Album Clicked";
    public static final String PHOTO_VIEWED = "Photo Album: Photo Viewed";
    public static final String PHOTO_NAME = "Photo Name";

    public static final String ARTICLE_CLICKED = "Article Clicked";
    public static final String ARTICLE_NAME = "Article Name";

    public static final String ATOM_VIDEO_NAME = "Atom Video Name";

    public static final String ATOM_FEED_CLICKED = "Tap Atom Feed";

    public static final String SHAREABLE = "Shareable";

    public static final String UNLINKED = "Unlinked";

    public static final String TYPE_NA = "N/A";

    public static final String TYPE_ATOM_FEED  = "ATOM Feed";
    /**
     * TYPE_ATOM_ARTICLE equals LOCATION_ARTICLE ("Article") and TYPE_ATOM_PHOTO below equals
     * LOCATION_PHOTO ("Photo"), so a type value and a location value can be the same string.
     */
    public static final String TYPE_ATOM_ARTICLE  = "Article";
    public static final String TYPE_ATOM_PHOTO_GALLERY  = "Photo Gallery";
    public static final String TYPE_ATOM_PHOTO  = "Photo";
    /**
     * "ATOM VOD" differs from TYPE_VOD ("VOD"), so the two video kinds report different values.
     */
    public static final String TYPE_ATOM_VIDEO  = "ATOM VOD";

    public static final String LIVE_DRAWER = "Live Drawer";
    /**
     * Name spelt OPENE as it stands; its value is "Open Live Drawer".
     */
    public static final String OPENE_LIVE_DRAWER = "Open Live Drawer";
    public static final String TRIGGER_LIVE_PLAY = "Trigger Live Play";

    /**
     * ITEM_NAME, ITEM_ID and ITEM_TYPE are separate parameter keys with no other field sharing
     * their text.
     */
    public static final String ITEM_NAME = "Item Name";

    public static final String ITEM_ID = "Item ID";

    public static final String ITEM_TYPE = "Item Type";

}
