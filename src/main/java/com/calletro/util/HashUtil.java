package com.calletro.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodings of strings put into links.
 */
public class HashUtil {

    /** The UTF-8 bytes of the string in URL-safe Base64, on one line. */
    public static String fromStringToBase64(String value) {
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
