package com.calletro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in provider that unlocks content, offered in the store front.
 */
public class APAuthenticationProvider extends APModel {

    @SerializedName("storefront_title")
    private String storefrontTitle;
    /**
     * The provider's sign-in page, shown in the redeem and sign-in web view.
     */
    @SerializedName("login_url")
    private String loginUrl;

    public String getStorefrontTitle() {
        return storefrontTitle;
    }

    public String getLoginUrl() {
        return loginUrl;
    }
}
