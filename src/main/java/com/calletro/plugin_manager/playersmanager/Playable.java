package com.calletro.plugin_manager.playersmanager;

import java.io.Serializable;
import java.util.Map;

/**
 * Media a player can play. Serializable, as it travels in Intents.
 */
public interface Playable extends Serializable {

    boolean is360Video();

    /**
     * Whether both stand for the same media.
     */
    boolean isEqualToPlayable(Playable playable);

    /**
     * The preroll ad tag URL, or null.
     */
    String getPrerollVideoURL();

    Map<String, String> getAnalyticsParams();
}
