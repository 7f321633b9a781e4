/*
 * Parses a link into its action, taken from the URI host, and its query data. parseData never
 * returns null. On a null URI all fields stay null, and if parsing throws, the exception is logged
 * and the fields set before it remain, so callers must check action and data themselves.
 */
package com.calletro.genericapp.configuration.urlscheme;

import android.net.Uri;
import android.util.Log;

import com.calletro.util.UrlSchemeUtil;

import java.util.Map;

public class SpecialUrlScheme {
    public SpecialAction action;
    public Uri originalUri;
    public Map<String, String> data;

    public enum SpecialAction {
        Presentlayout,
        audioPlayer;

        /**
         * Matches by name, ignoring case, so "PRESENTLAYOUT" gives Presentlayout; any other name,
         * or null, gives null.
         */
        public static SpecialAction fromName(String actionName) {
            SpecialAction action = null;
            if (Presentlayout.name().equalsIgnoreCase(actionName)) {
                action = Presentlayout;
            } else if (audioPlayer.name().equalsIgnoreCase(actionName)) {
                action = audioPlayer;
            }

            return action;
        }
    }

    public void setAction(String action) {
        this.action = SpecialAction.fromName(action);
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public static SpecialUrlScheme parseData(Uri originalUri) {
        SpecialUrlScheme specialUrlScheme = new SpecialUrlScheme();
        if (originalUri != null) {
            specialUrlScheme.originalUri = originalUri;
            try {
                specialUrlScheme.setAction(originalUri.getHost());
                specialUrlScheme.setData(UrlSchemeUtil.splitQuery(originalUri));
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("UrlSchemeUtil", "Failded to parse data: " + originalUri);
            }
        }
        return specialUrlScheme;
    }
}
