/*
 * Bundles an optional AdsConfiguration with start and end times, set directly or through the
 * nested Builder.
 */
package com.calletro.plugin_manager.playersmanager;

public class PlayableConfiguration {

    private AdsConfiguration adsConfiguration;

    /**
     * Both times start at -1, and the ads configuration starts at null, until they are set.
     */
    private int startTime = -1;
    private int endTime = -1;

    public AdsConfiguration getAdsConfiguration() {
        return adsConfiguration;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setAdsConfiguration(AdsConfiguration adsConfiguration) {
        this.adsConfiguration = adsConfiguration;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public static class Builder {

        /**
         * The Builder writes into this single object, so build returns the same instance each
         * time, and later builder calls still change an object already returned.
         */
        PlayableConfiguration configuration;

        public Builder() {
            configuration = new PlayableConfiguration();
        }

        public PlayableConfiguration build() {
            return configuration;
        }

        public Builder setAdsConfiguration(AdsConfiguration adsConfiguration) {
            configuration.setAdsConfiguration(adsConfiguration);
            return this;
        }

        /**
         * Sets both times in one call, e.g. setStartEndTime(10, 20) gives start 10 and end 20,
         * with no check that start precedes end.
         */
        public Builder setStartEndTime(int start, int end) {
            configuration.setStartTime(start);
            configuration.setEndTime(end);
            return this;
        }
    }
}
