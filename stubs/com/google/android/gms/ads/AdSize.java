/*
 * Stand-in for Google Play services ads (com.google.android.gms:play-services-ads, AdMob/DFP),
 * which no registry serves here. It is an ad service that serves nothing paid: every load is
 * answered on the main thread as no fill through the ad listener. Only the members the app calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
