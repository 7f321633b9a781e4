/*
 * Models one navigation menu entry, backed by an APCategory, an APCollection or only a Type, with
 * a title, position, child entries and a Type. For a category the Type comes from its nature
 * first, then from its link, and a recognised UI tag overrides the link result; MenuUITag turns
 * tag strings into tag constants for that step. Items cross component boundaries as Parcelables,
 * with writeToParcel and the Parcel constructor using the same field order.
 * getNavigationMenuItemByType finds the first entry of a given type in a list.
 */
package com.calletro.zapproot.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APLink;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the data of for UI representation of APCategory
 */
public class NavigationMenuItem implements Parcelable {
    // Internal data
    private APCategory category = null;
    /**
     * The constructors set at most one of category and collection; the Type-only constructor sets
     * neither.
     */
    private APCollection collection = null;

    // Public Description data
    public List<NavigationMenuItem> children;

    // Location in full child collection
    public int position;

    /**
     * the category title
     */
    public String title;

    /**
     * Menu item type.
     */
    public enum Type {
        /**
         * writeToParcel stores the ordinal and the Parcel constructor reads it back by index, so
         * inserting or reordering constants changes how an already written parcel decodes.
         */
        UNSUPPORTED,
        HOME,
        ALL_SHOWS,
        EPG,
        SETTINGS,
        FAVORITES,
        EXTERNAL_LINK,
        URL_SCHEME,
        TOP_LEVEL_CATEGORY,
        SHOW,
        CUSTOMIZATION,
        BUILDER,
        GENERIC_SET,
        LIVE_AUDIO,
        PODCAST,
        FEED,
        CROSSMATES,
        LIVE,
        SEARCH,
        SUB_CATEGORY,
        ARTICLE,
        PHOTO_GALLERY,
        SUBSCRIBED_USER,
        CHANNEL_LIST,
        COLLECTION;
    }
    /**
     * Null when getType finds no matching nature, link or tag for a category.
     */
    public Type type;

    public enum MenuUITag {
        /**
         * fromString tests constants in this declaration order and returns the first that matches.
         */
        MENU_UI_TAG_SETTINGS        ("menu_settings")           ,
        MENU_UI_TAG_HOME            ("menu_home")               ,
        MENU_UI_TAG_ALL_SHOWS       ("menu_all_shows")          ,
        MENU_UI_TAG_CUSTOMIZATION   ("menu_customisation")      ,
        MENU_UI_TAG_EPG             ("menu_epg")                ,
        MENU_UI_TAG_FAVORITES       ("menu_favorites")          ,
        MENU_UI_TAG_SHOW            ("menu_show")               ,
        MENU_UI_TAG_GENERIC_SET     ("generic_")              ,
        MENU_UI_TAG_LIVE_AUDIO      ("audio_live")              ,
        MENU_UI_TAG_PODCAST         ("audio_podcast")           ,
        MENU_UI_TAG_BUILDER         ("menu_builder")            ,
        MENU_UI_TAG_FEED            ("menu_feed")               ,
        MENU_UI_TAG_CROSSMATES      ("menu_crossmates")         ,
        MENU_UI_TAG_LIVE            ("menu_livedrawer")         ,
        MENU_UI_TAG_SEARCH          ("menu_search")             ;

        public final String value;

        MenuUITag(String value) {
            this.value = value;
        }

        /**
         * Returns null for a null string or for one that matches no tag. For example,
         * "generic_news" matches GENERIC_SET by prefix, while "menu_homepage" matches nothing,
         * because only two constants match by prefix.
         */
        public static MenuUITag fromString(String valueStr) {
            if (valueStr != null) {
                for (MenuUITag menuUITag : MenuUITag.values()) {
                    // GENERIC_SET and LIVE_AUDIO accept any string starting with their value, so
                    // "audio_live_fm" gives LIVE_AUDIO; every other constant needs an exact match.
                    if (menuUITag == MENU_UI_TAG_GENERIC_SET && valueStr.startsWith(menuUITag.value)) {
                        return menuUITag;
                    }
                    if (menuUITag == MENU_UI_TAG_LIVE_AUDIO && valueStr.startsWith(menuUITag.value)) {
                        return menuUITag;
                    }
                    if (valueStr.equals(menuUITag.value)) {
                        return menuUITag;
                    }
                }
            }

            return null;
        }

    }

    /**
     * @return true if Navigation item is Category
     */
    public boolean isAPCategory() {
        // False for collection items and for Type-only items.
        return category != null;
    }

    public APCategory getCategory() {
        return category;
    }

    public APCollection getCollection() {
        return collection;
    }

    /**
     * category must be non-null, since getType and the title line both dereference it.
     */
    public NavigationMenuItem(APCategory category, int position, String uiTag) {
        this.category = category;
        this.position = position;
        this.type = getType(category, uiTag);
        // The promotion name wins whenever it is non-empty; otherwise the plain name is used.
        this.title = StringUtil.isEmpty(category.getPromotionName()) ? category.getName() : category.getPromotionName();
    }

    public NavigationMenuItem(APCollection collection, int position) {
        this.collection = collection;
        this.position = position;
        this.type = Type.COLLECTION;
        this.title = StringUtil.isEmpty(collection.getPromotionName()) ? collection.getName() : collection.getPromotionName();
    }

    /**
     * Leaves title and children null and position at 0.
     */
    public NavigationMenuItem(Type type) {
        this.type = type;
    }

    /**
     * This method gets menu item type according to specified NavigationMenu ui tag or category nature
     * @param category APcategory instance
     * @param uiTag ui tag
     * @return the suitable {@link Type}, or null if none matches
     */
    private static Type getType(APCategory category, String uiTag) {
        Type type = null;

        // The switch compares the nature constant's name, so a TopLevel or Show nature fixes the
        // type and skips both the link and the tag checks.
        if (category.getNature() != null) {
            switch (category.getNature().name()) {
                case "TopLevel"   : type = Type.TOP_LEVEL_CATEGORY; break;
                case "Show"       : type = Type.SHOW; break;
            }
        }

        // Example: a category with an ordinary web link and tag "menu_home" first gets
        // EXTERNAL_LINK, then the tag replaces it with HOME.
        if (type == null) {

            APLink link = category.getLink();
            if (link != null && !StringUtil.isEmpty(link.getUrl())) {
                // UrlSchemeUtil decides whether the URL is an app URL scheme (URL_SCHEME) or a
                // regular link (EXTERNAL_LINK).
                if (UrlSchemeUtil.isUrlScheme(link.getUrl())) {
                    type = Type.URL_SCHEME;
                } else {
                    type = Type.EXTERNAL_LINK;
                }
            }

            Type tagType = getType(uiTag);
            // An unrecognised tag leaves the link-derived type, which may still be null.
            if (tagType != null) {
                type = tagType;
            }
        }

        return type;
    }

    /**
     * @param uiTag ui tag string
     * @return matching element of the UI tags set if the ui tag is one of them, null otherwise
     */
    private static Type getType(String uiTag) {
        Type type = null;
        MenuUITag menuUITag = MenuUITag.fromString(uiTag);
        if (menuUITag != null) {
            // MENU_UI_TAG_PODCAST has no case here, so "audio_podcast" maps to null and does not
            // override a link-derived type.
            switch (menuUITag) {
                case MENU_UI_TAG_HOME:              type = Type.HOME;             break;
                case MENU_UI_TAG_ALL_SHOWS:         type = Type.ALL_SHOWS;        break;
                case MENU_UI_TAG_EPG:               type = Type.EPG;              break;
                case MENU_UI_TAG_SETTINGS:          type = Type.SETTINGS;         break;
                case MENU_UI_TAG_FAVORITES:         type = Type.FAVORITES;        break;
                case MENU_UI_TAG_SHOW:              type = Type.SHOW;             break;
                case MENU_UI_TAG_CUSTOMIZATION:     type = Type.CUSTOMIZATION;    break;
                case MENU_UI_TAG_GENERIC_SET:       type = Type.GENERIC_SET;      break;
                case MENU_UI_TAG_LIVE_AUDIO:        type = Type.LIVE_AUDIO;       break;
                case MENU_UI_TAG_BUILDER:           type = Type.BUILDER;          break;
                case MENU_UI_TAG_FEED:              type = Type.FEED;             break;
                case MENU_UI_TAG_CROSSMATES:        type = Type.CROSSMATES;       break;
                case MENU_UI_TAG_LIVE:              type = Type.LIVE;             break;
                case MENU_UI_TAG_SEARCH:            type = Type.SEARCH;           break;
            }
        }

        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly.
        dest.writeSerializable(this.category);
        dest.writeValue(this.collection);
        dest.writeInt(this.position);
        // -1 marks a null type, because every ordinal is 0 or more.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeList(this.children);
        dest.writeString(this.title);
    }

    protected NavigationMenuItem(Parcel in) {
        this.category = (APCategory) in.readSerializable();
        this.collection = (APCollection) in.readValue(APCollection.class.getClassLoader());
        this.position = in.readInt();
        int tmpType = in.readInt();
        // An ordinal outside Type's range throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        // children is always allocated here, so an unparcelled item has a non-null list that
        // readList then fills.
        this.children = new ArrayList<NavigationMenuItem>();
        in.readList(this.children, NavigationMenuItem.class.getClassLoader());
        this.title = in.readString();
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<NavigationMenuItem> CREATOR = new Creator<NavigationMenuItem>() {
        public final NavigationMenuItem createFromParcel(Parcel source) {
            return new NavigationMenuItem(source);
        }

        public final NavigationMenuItem[] newArray(int size) {
            return new NavigationMenuItem[size];
        }
    };


    /**
     * Linear scan that returns the first item whose type equals type, or null if none does;
     * passing a null type matches the first item with no type.
     */
    public static NavigationMenuItem getNavigationMenuItemByType(
            List<NavigationMenuItem> navItemList,Type  type){
       for(NavigationMenuItem navigationMenuItem : navItemList){
           if(navigationMenuItem.type == type){
               return navigationMenuItem;
           }
       }

        return null;
    }
}
