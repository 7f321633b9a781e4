package com.calletro.model;

import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the CMS models, read from the server's JSON with Gson. It holds what every CMS object
 * may carry: id, name, ui tag, color, images, extensions and the store front voucher settings.
 */
public class APModel implements Serializable {

    public enum PublicPageType {
        app, vod_item
    }

    private static final Type IMAGES_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();

    protected String id;
    protected String name;
    protected String description;
    protected String ui_tag;
    protected String color;
    @SerializedName("promotion_name")
    protected String promotionName;
    @SerializedName("sub_promotion_name")
    protected String subPromotionName;
    protected String show_name;
    /**
     * JSON text of an object from image keys (image_base, icon_1, ...) to URLs, as the server
     * sends it.
     */
    protected String images_json;
    /**
     * Free-form settings. Gson reads JSON numbers and booleans in here as their text.
     */
    protected HashMap<String, String> extensions;

    protected String item_voucher_template_id;
    protected String season_voucher_template_id;
    protected String show_voucher_template_id;
    /**
     * Voucher params by template id; each value is the JSON text of the params.
     */
    protected HashMap<String, String> item_voucher_params;
    protected HashMap<String, String> season_voucher_params;
    protected HashMap<String, String> show_voucher_params;
    protected List<String> authorization_providers_ids;

    private transient Map<String, String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getUi_tag() {
        return ui_tag;
    }

    public void setUi_tag(String ui_tag) {
        this.ui_tag = ui_tag;
    }

    public String getColor() {
        return color;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getSubPromotionName() {
        return subPromotionName;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getImages_json() {
        return images_json;
    }

    /**
     * The URL stored under the image key, or null when there is none.
     */
    public String getImage_json(String key) {
        if (images == null) {
            images = StringUtil.isEmpty(images_json) ? new HashMap<String, String>()
                    : SerializationUtils.<Map<String, String>>fromJson(images_json, IMAGES_TYPE);
        }
        return images.get(key);
    }

    /**
     * The extension's value (a String), or null when it is not set.
     */
    public Object getExtension(String key) {
        return extensions != null ? extensions.get(key) : null;
    }

    public String getItem_voucher_template_id() {
        return item_voucher_template_id;
    }

    public String getSeason_voucher_template_id() {
        return season_voucher_template_id;
    }

    public String getShow_voucher_template_id() {
        return show_voucher_template_id;
    }

    public HashMap<String, String> getItem_voucher_params() {
        return item_voucher_params;
    }

    public HashMap<String, String> getSeason_voucher_params() {
        return season_voucher_params;
    }

    public HashMap<String, String> getShow_voucher_params() {
        return show_voucher_params;
    }

    public List<String> getAuthorization_providers_ids() {
        return authorization_providers_ids;
    }

    /**
     * True for URLs under the account's public pages URL, which open in the browser.
     */
    public static boolean isPublicPage(String url) {
        String publicPagesUrl = APAccount.getPublicPagesUrl();
        return !StringUtil.isEmpty(url) && !StringUtil.isEmpty(publicPagesUrl) && url.startsWith(publicPagesUrl);
    }
}
