/*
 * Returns the plugin configuration JSON text. Any non-null value saved in preferences under
 * PluginManager.PLUGIN_CONFIGURATIONS_KEY wins, so the bundled raw resource is read only when
 * nothing is stored there. The resource is decoded as UTF-8, and the method returns null when it
 * can't be read.
 */
package com.calletro.plugin_manager;

import android.content.Context;

import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.commonsio.IOUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the plugin configuration JSON: the one last loaded from the server (stored under
 * PluginManager.PLUGIN_CONFIGURATIONS_KEY), else the app's raw resource plugin_configurations.
 */
public class Loader {

    private static final String TAG = Loader.class.getSimpleName();

    public String loadRawResourceFileData(Context context) {
        String stored = PreferenceUtil.getInstance().getStringPref(PluginManager.PLUGIN_CONFIGURATIONS_KEY, null);
        if (stored != null) {
            return stored;
        }
        // The stream is closed in the finally block whether or not reading succeeds. An
        // IOException from reading or closing is logged and turns into a null result instead of
        // propagating.
        try {
            InputStream input = context.getResources().openRawResource(OSUtil.getRawResourceIdentifier("plugin_configurations"));
            try {
                return IOUtils.toString(input, "UTF-8");
            } finally {
                input.close();
            }
        } catch (IOException e) {
            APLogger.error(TAG, "can't read the plugin_configurations resource", e);
            return null;
        }
    }
}
