/*
 * Chooses the player object that will play one or more playable items. It prefers player plugins
 * registered with the plugin manager and falls back to a newly built default player wrapper. The
 * single instance is created by init and handed out by getInstance, which returns null until init
 * has run. Each create method tries plugin types in a fixed order through getPlayerPlugin, then
 * initializes whichever player it chose with the items and context before returning it.
 * initializePlayersIfNeeded separately gives every player plugin a context and its configuration.
 */
package com.calletro.plugin_manager.playersmanager.internal;

import android.content.Context;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.player.defaultplayer.DefaultPlayerWrapper;
import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayerContract;
import com.calletro.util.APLogger;

import java.util.List;

public class PlayersManager {

    private PluginManager pluginManager;
    /**
     * Set by init; each further init call replaces the previous manager and the plugin manager it
     * holds.
     */
    private static PlayersManager instance;
    private static final String TAG = PlayersManager.class.getSimpleName();


    private PlayersManager(final PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public static void init(final PluginManager pluginManager) {
        instance = new PlayersManager(pluginManager);
    }

    /**
     * Returns PlayersManager instance
     *
     * @return PlayersManager
     */
    public static PlayersManager getInstance() {
        return instance;
    }

    /**
     * Builds a new wrapper on every call and initializes it with the single item, so the result is
     * never shared between callers.
     */
    private PlayerContract getDefaultPlayer(Playable item, Context context) {
        PlayerContract rv;
        rv = new DefaultPlayerWrapper();
        rv.init(item, context);
        return rv;
    }

    /**
     * List form of getDefaultPlayer: a new wrapper initialized with the whole list of items.
     */
    private PlayerContract getDefaultPlayerList(List<Playable> items, Context context) {
        PlayerContract rv;
        rv = new DefaultPlayerWrapper();
        rv.init(items, context);
        return rv;
    }


    /**
     * For a list, only the Default and then the Undefined plugin types are tried; the items
     * themselves play no part in the choice. If neither plugin type exists, a default wrapper is
     * built.
     */
    public PlayerContract createPlayer(List<Playable> items, Context context) {
        PlayerContract rv = null;

        if (rv == null) {
            rv = getPlayerPlugin(PlayerContract.PlayerType.Default);
        }

        if (rv == null) {
            rv = getPlayerPlugin(PlayerContract.PlayerType.Undefined);
        }

        if (rv == null) { //Didn't find a plugin, use the default player
            rv = getDefaultPlayerList(items, context);
        }

        rv.init(items, context);
        return rv;
    }

    /**
     * Walks the initiated player plugins and returns the instance field of the first one whose
     * getPlayerType equals playerType, after passing it that plugin's configuration. Returns null
     * when no plugin matches or when listing or scanning throws; the exception is logged.
     */
    private PlayerContract getPlayerPlugin(PlayerContract.PlayerType playerType) {
        PlayerContract rv = null;

        try {
            List<PluginManager.InitiatedPlugin<PlayerContract>> initiatedPlugins = pluginManager.getInitiatedPlugins(Plugin.Type.PLAYER);
            for (PluginManager.InitiatedPlugin<PlayerContract> plugin : initiatedPlugins) {
                PlayerContract playerPlugin = plugin.instance;
                if (playerPlugin.getPlayerType() == playerType) {
                    rv = plugin.instance;
                    rv.setPluginConfigurationParams(plugin.configuration);
                    return rv;
                }
            }
        } catch (Exception e) {
            APLogger.error(TAG, "player plugin initialization failure", e);
        }

        return rv;
    }

    /**
     * Tries only the requested type, with no Default or Undefined fallback, before building the
     * default wrapper.
     */
    public PlayerContract createPlayerByType(Playable item, Context context, PlayerContract.PlayerType playerType) {
        PlayerContract rv = getPlayerPlugin(playerType);

        if (rv == null) { //Didn't find a plugin, use the default player
            rv = getDefaultPlayer(item, context);
        }

        rv.init(item, context);
        return rv;
    }


    /**
     * Priority is YouTube for YouTube atom entries, then Video360 for 360 items, then Default,
     * then Undefined, then the default wrapper. For example, a plain non-360 item with only an
     * Undefined plugin registered skips the first two checks, misses Default and gets the
     * Undefined plugin.
     */
    public PlayerContract createPlayer(Playable item, Context context) {
        PlayerContract rv = null;

        if (item instanceof APAtomEntry.APAtomEntryPlayable) {
            APAtomEntry.APAtomEntryPlayable el = (APAtomEntry.APAtomEntryPlayable) item;

            switch (el.getPlayableType()) {
                case YouTube:
                    rv = getPlayerPlugin(PlayerContract.PlayerType.YouTube);
                    break;
                default:
                    break;
            }
        }
        // Runs after the YouTube check and overwrites its result. A YouTube entry that is also 360
        // gets the Video360 plugin, or null if none exists, in which case the Default chain below
        // takes over.
        if (item.is360Video()) {
            rv = getPlayerPlugin(PlayerContract.PlayerType.Video360);
        }

        if (rv == null) {
            rv = getPlayerPlugin(PlayerContract.PlayerType.Default);
        }

        if (rv == null) {
            rv = getPlayerPlugin(PlayerContract.PlayerType.Undefined);
        }

        if (rv == null) { //Didn't find a plugin, use the default player
            rv = getDefaultPlayer(item, context);
        }

        rv.init(item, context);
        return rv;
    }

    /**
     * Initializes all player plugins and passes them their configuration
     */
    public void initializePlayersIfNeeded(Context context) {
        // The try wraps the whole loop, so an exception from one plugin stops the plugins after it
        // from being initialized.
        try {
            List<PluginManager.InitiatedPlugin<PlayerContract>> initiatedPlugins = pluginManager.getInitiatedPlugins(Plugin.Type.PLAYER);
            for (PluginManager.InitiatedPlugin<PlayerContract> plugin : initiatedPlugins) {
                PlayerContract playerPlugin = plugin.instance;
                // The context is given before the configuration, for every plugin in list order.
                playerPlugin.init(context);
                playerPlugin.setPluginConfigurationParams(plugin.configuration);
            }
        } catch (Exception e) {
            APLogger.error(TAG, "player plugin initialization failure", e);
        }
    }
}
