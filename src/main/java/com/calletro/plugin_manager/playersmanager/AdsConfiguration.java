/*
 * Mutable holder of ad settings, read through getters and set one field at a time through setters.
 * Nothing here validates the values, and no setter rejects null.
 */
package com.calletro.plugin_manager.playersmanager;

public class AdsConfiguration {

    /**
     * All five strings stay null until their setters run, so every getter may return null on a
     * fresh object.
     */
    private String screenType, extensionName, analyticsScreenName, unitId, categoryId;

    /**
     * Starts as true while skipAd starts as false, so a fresh object reports isCallPlayer true and
     * isSkipAd false.
     */
    private boolean callPlayer = true;

    private boolean skipAd;

    public String getAnalyticsScreenName() {
        return analyticsScreenName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getUnitId() {
        return unitId;
    }

    public boolean isCallPlayer() {
        return callPlayer;
    }

    public boolean isSkipAd() {
        return skipAd;
    }

    public void setAnalyticsScreenName(String analyticsScreenName) {
        this.analyticsScreenName = analyticsScreenName;
    }

    public void setCallPlayer(boolean callPlayer) {
        this.callPlayer = callPlayer;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setSkipAd(boolean skipAd) {
        this.skipAd = skipAd;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
