/*
 * Collects the keys and fixed values used to read configuration and cell data and to pass values
 * between components: JSON and extension keys, string keys for stored values, integer codes and
 * small enums. Nothing here holds mutable state or runs code; every field is a compile-time
 * constant and each enum is a fixed set of names. Several keys share text, such as both banner
 * pairs and two logo-thumbnail keys, so a lookup through either name reaches the same entry. The
 * integer codes differ from one another, so each can stand as its own case in a switch.
 */
package com.calletro.genericapp.contstants;

public class GenericAppConstants {

    /**
     * A double compile-time constant below 1; like every other constant here, it is copied into
     * reading classes at compile time, so changing it requires recompiling them.
     */
    public static final double BASE_CELL_ASPECT_RATIO = 0.5650644783118406;
    public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";
    public static final String ORIENTATION_PORTRAIT = "PORTRAIT";

    public static final String USER_FONT_SIZE_MULTIPLIER = "user_font_size_multiplier";

    public static final String MODEL_KEY = "model_key";
    public static final String IS_PROGRAM_IMAGE_THE_CHANNEL_IMAGE = "is_program_image_the_channel_image";

    public static final String CELL_IMAGE_BASE_JSON_KEY = "image_base";

    /**
     * Unlike the extension keys below, these JSON keys use underscores and must match the incoming
     * data exactly, case included.
     */
    public static final String CELL_IMAGE_JSON_KEY = "large_thumbnail";
    public static final String CELL_PROGRAM_IMAGE_JSON_KEY = "program_image_thumbnail";

    public static final String CELL_MODEL_ICON_IMAGE_JSON_KEY = "icon_1";
    public static final String CELL_CHANNEL_IMAGE_JSON_KEY = "channel_smartphone_epg";
    /**
     * Both this key and CELL_TOP_LEVEL_CATEGORY_LOGO_IMAGE_JSON_KEY equal
     * "channel_logo_thumbnail", so they read the same JSON field.
     */
    public static final String CELL_CHANNEL_LOGO_IMAGE_JSON_KEY = "channel_logo_thumbnail";
    public static final String CELL_TOP_LEVEL_CATEGORY_LOGO_IMAGE_JSON_KEY = "channel_logo_thumbnail";

    public static final String CELL_IMAGES_JSON_HASHMAP_KEY = "images_json_hashmap_key";
    public static final String CELL_IMAGES_JSON_KEY = "images_json_list_key";

    /**
     * Extension keys are free strings containing spaces; a lookup must reproduce spaces and case
     * exactly.
     */
    public static final String CELL_LINK_URL_EXTENSION_KEY = "cell link url type";
    public static final String CELL_LINK_ORIENTATION_KEY = "cell link orientation";
    public static final String CELL_TYPE_EXTENSION_KEY = "cell type";
    public static final String CELL_PROMOTION_TEXT_EXTENSION_KEY = "cell promotion";
    public static final String CELL_SUBPROMOTION_TEXT_EXTENSION_KEY = "cell subpromotion";
    public static final String CELL_DESCRIPTION_EXTENSION_KEY = "cell description";
    public static final String CELL_SHOW_ID_EXTENSION_KEY = "cell show id";
    public static final String CELL_SHOW_NAME_EXTENSION_KEY = "cell show name";
    public static final String CELL_TOP_LEVEL_CATEGORY_ID_EXTENSION_KEY = "cell top level category id";
    public static final String CELL_TOP_LEVEL_CATEGORY_NAME_EXTENSION_KEY = "cell top level category name";
    public static final String CELL_PARENT_CATEGORY_ID_EXTENSION_KEY = "cell parent category id";
    /**
     * Mixed case "cell Season Name", unlike its all-lower-case neighbours; "cell season name"
     * would be a different key.
     */
    public static final String CELL_SEASON_NAME_EXTENSION_KEY = "cell Season Name";
    public static final String CELL_SEASON_CATEGORY_ID_EXTENSION_KEY = "cell season category id";
    public static final String CELL_PROGRAM_CHANNEL_ID = "cell program channel id";
    public static final String CELL_PROGRAM_STATE_KEY = "cell program state";
    public static final String CELL_PROGRAM_TIME_AS_STRING_KEY = "cell program time";
    public static final String CELL_PROGRAM_START_TIME_EXTENSION_KEY = "cell program start";
    public static final String CELL_PROGRAM_END_TIME_EXTENSION_KEY = "cell program end";
    public static final String CELL_PROGRAM_IS_SET_AS_LIVE = "cell program is set as live";

    public static final String SHOW_NAME_KEY = "show_name";
    public static final String SHOW_ID_KEY = "show_id";
    /**
     * Holds "image_2", while CELL_MODEL_ICON_IMAGE_JSON_KEY holds "icon_1"; neither follows its
     * field name.
     */
    public static final String SHOW_IMAGE_KEY = "image_2";
    public static final String SHOW_COLOR_KEY = "show_color";
    public static final String SHOW_LAUNCH_MODE_KEY = "show_launch_mode";
    public static final String SHOW_LAUNCH_ITEM_ID_KEY = "show_launch_item_id";
    public static final String SHOW_LAUNCH_SEASON_ID_KEY = "show_launch_season_id";

    public static final String CELL_HEADER_ACTION_TITLE = "header action title";
    public static final String CELL_DATA_SOURCE_TYPE = "header data source type";
    public static final String CELL_DATA_SOURCE_ID = "header data source id";

    /**
     * Three keys numbered 0 to 2; "urlscheme_" + i for i from 0 to 2 yields exactly these strings.
     */
    public static final String CELL_ACTION_BUTTON_0_URL = "urlscheme_0";
    public static final String CELL_ACTION_BUTTON_1_URL = "urlscheme_1";
    public static final String CELL_ACTION_BUTTON_2_URL = "urlscheme_2";

    public static final String CELL_ICON_IMAGE_URL_KEY = "icon logo image";
    public static final String CELL_CHANNEL_LOGO_IMAGE_URL_KEY = "top level category logo image";

    public static final String CELL_ATOM_SHARE_URL_KEY = "cell atom share url key";
    public static final String CELL_SECOND_IMAGE_URL = "cell_second_image_url";
    public static final String CELL_THIRD_IMAGE_URL = "cell_third_image_url";

    public static final String CELL_ATOM_PUBLISH_DATE_KEY = "cell_atom_published_date";
    public static final String CELL_ATOM_UPDATED_DATE_KEY = "cell_atom_updated_date";

    public static final String CATEGORY_NATURE = "category_nature";
    /**
     * "Show" and "Season" equal AnalyticsConstants.TYPE_SHOW and TYPE_SEASON in text but are
     * separate fields.
     */
    public static final String SHOW_NATURE = "Show";
    public static final String SEASON_NATURE = "Season";
    public static final String TOP_LEVEL_CATEGORY_NATURE = "TopLevel";

    /**
     * Lower-case "shareable", which equals AnalyticsConstants.SHAREABLE ("Shareable") only under
     * equalsIgnoreCase.
     */
    public static final String SHARABALE = "shareable";

    public static final String OPEN_EXTERNAL = "external_and";
    public static final String LINK_ZOOM_ENABLED_KEY = "is_zoom_enabled";
    public static final String LINK_SHOW_CONTEXT = "showcontext";

    public static final String GENERIC_TABLET_AD = "generic_tablet_banner";
    public static final String GENERIC_SMARTPHONE_AD = "generic_smart_phone_banner";

    public static final String ENTRY_KEY = "gallery_entry_key";
    public static final String CELL_ATOM_ENTRY_KEY = "atom entry key";
    public static final String CELL_ATOM_CONTENT_SRC = "atom content src key";

    public static final String BROADCASTER_LOCALIZATION = "localization";

    public static final String BROADCASTER_SUPPORTED_LANGUAGES = "supported_languages";

    public static final String DISABLE_PREROLLS_EXTENSION_KEY = "disable_prerolls";

    public static final String GENERIC_IMA_PHONE_EXTENSION_KEY = "preroll_android_phone";
    public static final String GENERIC_IMA_TABLET_EXTENSION_KEY = "preroll_android_tablet";
    public static final String GENERIC_IMA_POST_PHONE_EXTENSION_KEY = "postroll_android_phone";
    public static final String GENERIC_IMA_POST_TABLET_EXTENSION_KEY = "postroll_android_tablet";
    public static final String GENERIC_IMA_LIVE_TABLET_EXTENSION_KEY = "preroll_live_android_tablet";
    /**
     * "preroll_live" is the common prefix of the two live keys, so startsWith("preroll_live")
     * matches "preroll_live_android_phone" and "preroll_live_android_tablet" but not
     * "preroll_android_phone".
     */
    public static final String GENERIC_IMA_LIVE_EXTENSION_PREFIX_KEY = "preroll_live";
    public static final String GENERIC_IMA_LIVE_PHONE_EXTENSION_KEY = "preroll_live_android_phone";

    public static final String GENERIC_CMS_COLOR = "generic cms color";

    public static final String GENERIC_CATEGOTY_BANNER_ID = "generic banner id";

    public static final String SUBCATEGORY_NAME_KEY = "subcategory_name_key";
    public static final String SUBCATEGORY_ID = "category_id_key";
    public static final String SUBCATEGORY_BANNER_ID = "subcategory_banner_id_key";
    public static final String SUBCATEGORY_COLOR = "category_color_key";
    public static final String VOD_EXTERNAL_ID = "vod_external_id_key";
    public static final String VOD_FREE_INDICATOR_KEY = "vod_free_indicator_key";
    public static final String NAVIGATION_JSON_KEY = "navigation_json";
    public static final String NAVIGATION_BUTTONS_JSON_KEY = "navigation_buttons_json";
    public static final String SCREEN_ORIENTATION = "screen_orientation";

    public static final String EPG_SINGLE_CHANNEL_ID = "singleChannelId";

    public static final String CATEGORY_UI_TAG = "category ui_tag";
    public static final String SHOW_ACTIVITIES_UI_TAG = "shows_activities";
    public static final String ACTIVITY_TABLET_INTERSTITIAL = "interstitial_android_tablet";
    public static final String ACTIVITY_PHONE_INTERSTITIAL = "interstitial_android_phone";
    /**
     * These two values equal SHOW_ACTIVITY_TABLET_BANNER and SHOW_ACTIVITY_PHONE_BANNER below, so
     * both screen kinds read the same entries.
     */
    public static final String GENERIC_ACTIVITY_TABLET_BANNER = "banner_android_tablet";
    public static final String GENERIC_ACTIVITY_PHONE_BANNER = "banner_android_phone";
    public static final String VOUCHER_PARAMS = "voucher_params";
    public static final String VOUCHER_MARKET_PRODUCT_IDENTIFIER = "voucher_market_product_identifier";
    public static final String VOUCHER_IS_ARS = "voucher_is_ars";

    public static final String ALL_SHOWS_ACTIVITIES_CATEGORY_ID_KEY = "all_shows_activities_category_id";
    public static final String ALL_SHOWS_CURRENTLY_SELECTED_CATEGORY_INDEX = "all_shows_currently_selected_category_index";
    public static final String SHOW_ACTIVITY_TABLET_BANNER = "banner_android_tablet";
    public static final String SHOW_ACTIVITY_PHONE_BANNER = "banner_android_phone";

    public static final String ALL_SHOWS_KEY = "all_shows";
    public static final String ATOM_FEED_NAME_KEY = "atom_feed_name_key";

    /**
     * The integer codes are all distinct; declaration order is not numeric order, since
     * ACHIEVEMENT_CENTER_SCREEN_OPENED sits after FEED_OPENED yet is smaller.
     */
    public static final int HOME_SCREEN_OPENED = 16842752;
    public static final int EPG_SCREEN_OPENED = 16842753;
    public static final int EPG_CHANNEL_SELECTED = 16842754;
    public static final int SHOW_SECTION_SELECTED = 16842755;
    public static final int SHOW_SPECIAL_ACTIVITY_SELECTED = 16842756;
    /**
     * The only zero among the codes, so an int field never assigned, which Java sets to 0,
     * compares equal to this value.
     */
    public static final int ALL_SHOWS_SCREEN_OPENED = 0;
    public static final int VOD_ITEM_PLAYED = 16842758;
    public static final int VOD_ITEM_SHARE_EMAIL = 16842760;
    public static final int VOD_ITEM_SHARE_FACEBOOK = 16842761;
    public static final int VOD_ITEM_SHARE_TWITTER = 16842762;
    public static final int SETTINGS_SCREEN_OPENED = 16842763;
    public static final int SEARCH_SCREEN_OPENED = 16842766;
    public static final int FEED_OPENED = 16842767;
    public static final int ACHIEVEMENT_CENTER_SCREEN_OPENED = 16842765;
    public static final int RELOAD_APPLICATION = 16842768;

    public static final String SETTINGS_CUSTOM ="settings_custom";
    public static final String SETTINGS_LOGIN = "settings_mediaCorp";
    public static final String SETTINGS_FACEBBOK = "settings_facebook";
    public static final String SETTINGS_TWITTER = "settings_twitter";
    public static final String SETTINGS_CONTACT_US = "settings_contact_us";
    public static final String SETTINGS_ABOUT = "settings_about";

    public static final String SETTINGS_COLLECTION_UI_TAG = "settings_collection";

    /**
     * Eight constants with ordinals 0 (LOGIN) to 7 (NONE); reordering them changes ordinal(),
     * compareTo and the order of values().
     */
    public enum SettingsCategory {
        LOGIN,
        FACEBOOK,
        TWITTER,
        CONTACTUS,
        ABOUT,
        LINK,
        HTML,
        NONE
    }

    /**
     * Three constants; valueOf needs the exact upper-case name, and for example "epg" throws
     * IllegalArgumentException.
     */
    public enum ReminderScreenType {
        DEFAULT,
        EPG,
        LIVE_DRAWER
    }

    /**
     * DEFAULT comes first with ordinal 0, then PROGRAM and VOD.
     */
    public enum ShowLaunchMode {
        DEFAULT, PROGRAM, VOD
    }

    /**
     * Twenty constants with NONE in the middle at ordinal 10, not at the end;
     * valueOf("ATOM_PHOTO") succeeds, while "atom_photo" throws IllegalArgumentException.
     */
    public enum CellItemType {
        VOD, SHOW, LINK, PROGRAM, SUBCATEGORY, TLC, ATOM_ARTICLE, ATOM_PHOTO_GALLERY,
        ATOM_PHOTO, ATOM_VIDEO, NONE, CHANNEL, HEADER, ITEM_LIST, COLLECTION, ATOM_FEED, BROADCASTER, GENERIC, LIVE_AUDIO, PODCAST
    }
}
