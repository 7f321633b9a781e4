package com.calletro.model;

import java.io.Serializable;

/**
 * An ad network of the account.
 */
public class APAdProvider implements Serializable {

    private APAdProviderType type;
    /**
     * Seconds between banner rotations.
     */
    private int refresh_rate;

    public APAdProviderType getType() {
        return type;
    }

    public int getRefreshRate() {
        return refresh_rate;
    }
}
