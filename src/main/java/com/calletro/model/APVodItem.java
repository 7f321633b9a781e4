/*
 * Holds a CMS video on demand item as Gson reads it, and offers it to the players through
 * Playable: the stream and preroll URLs, the 360 flag, matching by id, and analytics params built
 * from its names. It also carries the category, show and season ids the app files it under. It
 * builds the item's public page URL from the account's vod_item page for the current broadcaster.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A video on demand item of the CMS, playable by the players.
 */
public class APVodItem extends APModel implements Playable, Collectable {

    protected String stream_url;
    protected String preroll_url;
    protected String external_id;
    protected String category_id;
    protected String show_category_id;
    protected String season_category_id;
    protected String season_name;
    @SerializedName("top_level_category_id")
    protected String topLevelCategoryId;
    /**
     * Length in seconds, as text.
     */
    protected String duration;
    /**
     * Server date the item is ordered by.
     */
    protected String order_date;
    protected boolean free;
    @SerializedName("is_360_video")
    protected boolean is360Video;

    /**
     * Gson builds the item through this constructor. Any field absent from the JSON stays null,
     * and free and is360Video stay false.
     */
    public APVodItem() {
    }

    public APVodItem(String id, String name, String showName) {
        this.id = id;
        this.name = name;
        this.show_name = showName;
    }

    public APVodItem(String id, String name, String showName, String externalId) {
        this(id, name, showName);
        this.external_id = externalId;
    }

    public String getTitle() {
        return name;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public void setPreroll_url(String preroll_url) {
        this.preroll_url = preroll_url;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getShow_category_id() {
        return show_category_id;
    }

    public String getSeason_category_id() {
        return season_category_id;
    }

    public String getSeason_name() {
        return season_name;
    }

    public String getTopLevelCategoryId() {
        return topLevelCategoryId;
    }

    public String getDuration() {
        return duration;
    }

    public String getOrder_date() {
        return order_date;
    }

    public boolean isFree() {
        return free;
    }

    @Override
    public boolean is360Video() {
        return is360Video;
    }

    @Override
    public String getPrerollVideoURL() {
        return preroll_url;
    }

    /**
     * Same class (a channel is not a VOD item) and same id.
     */
    @Override
    public boolean isEqualToPlayable(Playable playable) {
        // Comparing getClass() instead of using instanceof keeps an instance of a subclass from
        // matching a plain VOD item with the same id. A null id matches nothing.
        return playable != null && playable.getClass() == getClass()
                && id != null && id.equals(((APVodItem) playable).getId());
    }

    /**
     * A new map each call, so callers may add their own params.
     */
    @Override
    public Map<String, String> getAnalyticsParams() {
        // Values may be null, because name, show_name and season_name are put as they are and a
        // HashMap accepts null values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Item Name", name);
        params.put("Show Name", show_name);
        params.put("Season Name", season_name);
        return params;
    }

    /**
     * The public page of a VOD item of the current broadcaster; with autoplay its video starts on
     * opening.
     */
    public static String getPublicPageUrl(String vodItemId, boolean autoplay) {
        String publicPageUrl = APAccount.getPublicPageUrl(AppData.getProperty("broadcasterId"), PublicPageType.vod_item);
        // With a page URL of P, id 42 and autoplay, the result is P/42?autoplay=true. Without
        // autoplay it is P/42. When the account yields no page URL for the broadcaster, the result
        // is null.
        return publicPageUrl != null ? publicPageUrl + "/" + vodItemId + (autoplay ? "?autoplay=true" : "") : null;
    }
}
