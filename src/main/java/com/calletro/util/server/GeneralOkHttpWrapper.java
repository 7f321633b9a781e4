package com.calletro.util.server;

import okhttp3.OkHttpClient;

/**
 * The HTTP client for requests that are not signed: an OkHttpWrapper around the plain client.
 */
public class GeneralOkHttpWrapper extends OkHttpWrapper {

    public GeneralOkHttpWrapper(OkHttpClient httpClient) {
        super(httpClient);
    }
}
