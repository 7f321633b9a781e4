package com.calletro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in provider that unlocks content, offered in the store front.
 */
public class APAuthenticationProvider extends APModel {

    @SerializedName("storefront_title")
    private String storefrontTitle;

    public String getStorefrontTitle() {
        return storefrontTitle;
    }
}
