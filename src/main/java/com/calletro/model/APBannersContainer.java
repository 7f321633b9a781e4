/*
 * Wraps the account's self-hosted banners; the list stays null when none are read.
 */
package com.calletro.model;

import java.util.List;

/**
 * The account's self-hosted banners.
 */
public class APBannersContainer extends APModel {

    private List<APBanner> banners;

    public List<APBanner> getBanners() {
        return banners;
    }
}
