package com.calletro.util.server;

import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.Locale;

/**
 * Where the servers are. The server types are the ones the debug dialog or the properties pick
 * (AppData "server_type"): each names a host URL setting, and the custom type takes the URL typed
 * into the debug dialog.
 */
public class ServerUtil {

    /** Server types, numbered as the debug dialog's radio buttons (position + 1). */
    public static final int PRODUCTION = 1;
    public static final int STAGING = 2;
    public static final int QA = 3;
    public static final int CUSTOM = 4;

    public static final String CUSTOM_CALLETRO_SERVER = "custom_calletro_server";
    public static final String CUSTOM_STARS_SERVER = "custom_stars_server";

    private static final String[] SERVER_NAMES = {"production", "staging", "qa"};

    /**
     * Charset of request parameters and response bodies; Default leaves both to the HTTP
     * defaults.
     */
    public enum EncodingFormat {
        Default(null);

        private final String charsetName;

        EncodingFormat(String charsetName) {
            this.charsetName = charsetName;
        }

        public String getCharsetName() {
            return charsetName;
        }
    }

    /**
     * The content server's base URL, ending with "/": the custom URL for the custom type, else
     * the property "calletro_server_" + production/staging/qa.
     */
    public static String getHostBaseUrl() {
        int serverType = AppData.getIntegerProperty("server_type", PRODUCTION);
        if (serverType == CUSTOM) {
            return PreferenceUtil.getInstance().getStringPref(CUSTOM_CALLETRO_SERVER, "");
        }
        return getServerUrl("calletro_server_", serverType);
    }

    /**
     * The stars (feeds and timelines) server's base URL, ending with "/": the custom URL for the
     * custom type, else the property "stars_server_" + production/staging/qa.
     */
    public static String getStarsBaseUrl() {
        int serverType = AppData.getIntegerProperty("stars_server_type", PRODUCTION);
        if (serverType == CUSTOM) {
            return PreferenceUtil.getInstance().getStringPref(CUSTOM_STARS_SERVER, "");
        }
        return getServerUrl("stars_server_", serverType);
    }

    /**
     * The URL property prefix + the type's name; types out of range read the production one.
     */
    public static String getServerUrl(String prefix, int serverType) {
        int index = serverType >= PRODUCTION && serverType <= QA ? serverType - 1 : 0;
        return AppData.getProperty(prefix + SERVER_NAMES[index]);
    }

    /**
     * The third-party (plugins and localization) server of the debug dialog's third-party
     * setting: its custom URL, else the property "third_party_server_" + production/development,
     * else the given default.
     */
    public static String getThirdPartyServerUrl(String defaultUrl) {
        APDebugUtil.ThirdPartyServer server = APDebugUtil.getThirdPartyServer();
        if (server.type == APDebugUtil.ThirdPartyServerType.CUSTOM && !StringUtil.isEmpty(server.customServer)) {
            return server.customServer;
        }
        return AppData.getProperty("third_party_server_" + server.type.name().toLowerCase(Locale.US), defaultUrl);
    }
}
