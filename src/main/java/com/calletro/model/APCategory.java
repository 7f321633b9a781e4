package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.calletro.util.StringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A CMS category: a top level category, a show, a season or a generic one. It holds either child
 * categories or VOD items, or it is a link (a web page, or an Atom feed when atom_feed is set).
 */
public class APCategory extends APModel implements Collectable {

    public enum Natures {
        TopLevel, Show, Season, Generic
    }

    private Natures nature;
    private APLink link;
    @SerializedName("atom_feed")
    private boolean atomFeed;
    private boolean free;
    @SerializedName("show_category_id")
    private String showCategoryId;
    @SerializedName("top_level_category_id")
    private String topLevelCategoryId;
    /**
     * Null when the server sends none, which callers tell apart from an empty list.
     */
    private List<APCategory> children;
    private List<APVodItem> vod_items;

    public Natures getNature() {
        return nature;
    }

    public boolean isShow() {
        return nature == Natures.Show;
    }

    public APLink getLink() {
        return link;
    }

    /**
     * The link's URL, which is the feed URL of an Atom category; null without a link.
     */
    public String getLink_url() {
        return link != null ? link.getUrl() : null;
    }

    public boolean isLink() {
        return link != null && !StringUtil.isEmpty(link.getUrl());
    }

    public boolean isAtomCategory() {
        return atomFeed;
    }

    public boolean isFree() {
        return free;
    }

    public String getShowCategoryId() {
        return showCategoryId;
    }

    public String getShowName() {
        return show_name;
    }

    public String getTopLevelCategoryId() {
        return topLevelCategoryId;
    }

    public List<APCategory> getChildren() {
        return children;
    }

    public List<APVodItem> getVod_items() {
        return vod_items;
    }

    /**
     * The extensions; empty when the category has none.
     */
    public Map<String, String> getExtensionsMap() {
        return extensions != null ? extensions : new HashMap<String, String>();
    }
}
