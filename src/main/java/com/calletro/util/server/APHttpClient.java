package com.calletro.util.server;

import android.net.http.AndroidHttpClient;

import com.calletro.util.OSUtil;

import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * Sends one Apache request and reads the body as a string (gzip accepted). A status of 300 or
 * above throws HttpResponseException, which carries the status.
 */
public class APHttpClient {

    private final AndroidHttpClient client = AndroidHttpClient.newInstance(OSUtil.getPackageName() + "/" + OSUtil.getZappAppVersion());

    /**
     * The client is closed after the request, so each instance serves one request.
     *
     * @param charsetName the body's charset, or null for the default
     */
    public String execute(HttpUriRequest request, String charsetName) throws IOException {
        request.addHeader("Accept-Encoding", "gzip");
        try {
            return client.execute(request, new StringResponseHandler(this, charsetName));
        } finally {
            client.close();
        }
    }
}
