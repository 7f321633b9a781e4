package com.calletro.model;

import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account the app runs for: its channels, broadcasters, keys, ad and authentication
 * providers, voucher templates and extensions. Read from "account" in accounts/{id}.json.
 */
public class APAccount extends APModel {

    private List<APChannel> channels = new ArrayList<APChannel>();
    private List<APBroadcaster> broadcasters = new ArrayList<APBroadcaster>();
    private boolean free;

    private String push_engine;
    private String melrerel_sdk_key;
    private String secret_key;
    private String twitter_consumer_key;
    private String twitter_consumer_secret;
    private String crash_log_system_id;
    private String activities_listener_url;
    /**
     * Base URL of the broadcasters' public web pages; ends with "/".
     */
    private String public_pages_url;

    @SerializedName("voucher_templates")
    private List<APVoucherTemplate> voucherTemplates = new ArrayList<APVoucherTemplate>();
    private List<String> subscription_voucher_template_ids;
    /**
     * The voucher params (voucher_domain_id, voucher_domain_type, timestamp) that every
     * subscription template gets.
     */
    private HashMap<String, String> subscription_voucher_params;

    @SerializedName("has_redeem_code")
    private boolean hasRedeemCode;
    @SerializedName("redeem_url")
    private String redeemUrl;

    @SerializedName("ad_providers")
    private List<APAdProvider> adProviders = new ArrayList<APAdProvider>();
    @SerializedName("authentication_providers")
    private List<APAuthenticationProvider> authenticationProviders = new ArrayList<APAuthenticationProvider>();

    public List<APChannel> getChannels() {
        return channels;
    }

    /**
     * The channel with this id, or null.
     */
    public APChannel getChannel(String channelId) {
        for (APChannel channel : channels) {
            if (channel.getId() != null && channel.getId().equals(channelId)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The ids of the channels, in the account's order.
     */
    public List<String> getChannel_ids() {
        List<String> ids = new ArrayList<String>();
        for (APChannel channel : channels) {
            ids.add(channel.getId());
        }
        return ids;
    }

    public List<APBroadcaster> getBroadcasters() {
        return broadcasters;
    }

    public boolean isFree() {
        return free;
    }

    public String getPush_engine() {
        return push_engine;
    }

    public String getMelrerel_sdk_key() {
        return melrerel_sdk_key;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getTwitter_consumer_key() {
        return twitter_consumer_key;
    }

    public String getTwitter_consumer_secret() {
        return twitter_consumer_secret;
    }

    public String getCrash_log_system_id() {
        return crash_log_system_id;
    }

    public String getActivities_listener_url() {
        return activities_listener_url;
    }

    public List<APVoucherTemplate> getVoucherTemplates() {
        return voucherTemplates;
    }

    public List<String> getSubscription_voucher_template_ids() {
        return subscription_voucher_template_ids;
    }

    /**
     * The account's templates whose ids are listed as subscription templates.
     */
    public List<APVoucherTemplate> getEnabledSubscriptionVoucherTemplates() {
        List<APVoucherTemplate> result = new ArrayList<APVoucherTemplate>();
        if (subscription_voucher_template_ids != null) {
            for (APVoucherTemplate template : voucherTemplates) {
                if (subscription_voucher_template_ids.contains(template.getId())) {
                    result.add(template);
                }
            }
        }
        return result;
    }

    /**
     * The subscription voucher params as JSON text, or null when the account has none.
     */
    public String getSubscription_voucher_paramsJson() {
        return subscription_voucher_params != null ? SerializationUtils.toJson(subscription_voucher_params) : null;
    }

    public boolean hasReedemCode() {
        return hasRedeemCode;
    }

    public String getRedeemUrl() {
        return redeemUrl;
    }

    public List<APAdProvider> getAdProviders() {
        return adProviders;
    }

    public List<APAuthenticationProvider> getAuthenticationProviders() {
        return authenticationProviders;
    }

    /**
     * A copy of the extensions, or null when the account has none.
     */
    public Map<String, Object> getExtensionsMap() {
        return extensions != null ? new HashMap<String, Object>(extensions) : null;
    }

    /**
     * True only for an extension whose text is "true" in any case.
     */
    public boolean getBooleanExtension(String key) {
        return Boolean.parseBoolean((String) getExtension(key));
    }

    /**
     * The public pages URL of the loaded account, or null before an account is loaded.
     */
    static String getPublicPagesUrl() {
        APAccount account = AppData.getAPAccount();
        return account != null ? account.public_pages_url : null;
    }

    /**
     * Example: public pages URL "http://host/public_pages/", broadcaster "3" and type app give
     * "http://host/public_pages/broadcasters/3/app".
     */
    public static String getPublicPageUrl(String broadcasterId, PublicPageType type) {
        String publicPagesUrl = getPublicPagesUrl();
        return publicPagesUrl != null ? publicPagesUrl + "broadcasters/" + broadcasterId + "/" + type.name() : null;
    }
}
