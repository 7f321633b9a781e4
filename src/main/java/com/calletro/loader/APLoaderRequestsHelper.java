package com.calletro.loader;

import android.net.Uri;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.loader.json.APLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.server.RequestSignerImpl;
import com.calletro.util.server.ServerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the content server's API URLs: host, query strings and the request signature (the same
 * parameters RequestSignerImpl adds to the signed client's requests).
 */
public class APLoaderRequestsHelper {

    public static String getUriScheme() {
        return Uri.parse(ServerUtil.getHostBaseUrl()).getScheme();
    }

    /** Host and port of the content server, encoded (for Uri.Builder.encodedAuthority). */
    public static String getUriAuthority() {
        return Uri.parse(ServerUtil.getHostBaseUrl()).getEncodedAuthority();
    }

    /** The URL of the path segments under the content server's API version ("v12"). */
    public static String getApiUrl(String... segments) {
        Uri.Builder builder = new Uri.Builder().scheme(getUriScheme()).encodedAuthority(getUriAuthority()).appendPath("v12");
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build().toString();
    }

    /** "k1=v1&k2=v2" with URL-encoded values; "" for no params. */
    public static String prepareUrlParams(Map<String, String> params) {
        return joinParams(params, true);
    }

    public static String prepareUrlParamsWithoutEncoding(Map<String, String> params) {
        return joinParams(params, false);
    }

    private static String joinParams(Map<String, String> params, boolean encode) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                String value = param.getValue() != null ? param.getValue() : "";
                builder.append(param.getKey()).append('=').append(encode ? encode(value) : value);
            }
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The params plus the signing params, the signature last: md5 of the private key, the URL with
     * all the other params, and the key again.
     *
     * @param loader the requesting loader; may be null
     */
    public static Map<String, String> signRequestParams(String url, Map<String, String> params, APLoader loader) {
        Map<String, String> signed = new LinkedHashMap<String, String>();
        if (params != null) {
            signed.putAll(params);
        }
        signed.put(prepareAPIKey("timestamp"), String.valueOf((int) (new Date().getTime() / 1000)));
        signed.put(prepareAPIKey("ver"), "1.2");
        signed.put(prepareAPIKey("udid"), OSUtil.getDeviceIdentifier(CustomApplication.getAppContext()));
        signed.put(prepareAPIKey("uuid"), AISUtil.getUUID());
        signed.put(prepareAPIKey("bundle"), OSUtil.getBundleId());
        signed.put(prepareAPIKey("bver"), OSUtil.getAppVersion(CustomApplication.getAppContext()));
        signed.put(prepareAPIKey("os_type"), "android");
        signed.put(prepareAPIKey("os_version"), String.valueOf(OSUtil.getAPIVersion()));
        signed.put(prepareAPIKey("device_model"), OSUtil.getDeviceModel());
        signed.put(prepareAPIKey("store"), getStoreValue());
        String unsignedUrl = url + "?" + prepareUrlParamsWithoutEncoding(signed);
        signed.put(prepareAPIKey("sig"), new RequestSignerImpl().encryptURL(unsignedUrl));
        return signed;
    }

    /** The API's name for a parameter: "api[key]". */
    public static String prepareAPIKey(String key) {
        return "api[" + key + "]";
    }

    /** The store the app is sold through, as the API names it. */
    public static String getStoreValue() {
        return AppData.getApplicationStore().getZappStore().name();
    }
}
