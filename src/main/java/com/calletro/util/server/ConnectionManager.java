package com.calletro.util.server;

import com.calletro.util.exception.APException;

import java.util.Map;

/**
 * Holds the contract of the app's HTTP clients.
 */
public final class ConnectionManager {

    private ConnectionManager() {
    }

    /**
     * An HTTP client: each call returns the response body and throws APConnectionException on a
     * failure or an error status.
     */
    public interface HttpClientContract {
        String doGet(String url, Map<String, String> headers) throws APException.APConnectionException;

        String doPost(String url, String bodyText, Map<String, String> headers) throws APException.APConnectionException;

        String doPost(String url, Map<String, String> formParams, Map<String, String> headers) throws APException.APConnectionException;

        String doPatch(String url, String bodyText, Map<String, String> headers) throws APException.APConnectionException;

        String doPatch(String url, Map<String, String> formParams, Map<String, String> headers) throws APException.APConnectionException;

        String doPut(String url, String bodyText, Map<String, String> headers) throws APException.APConnectionException;

        String doPut(String url, Map<String, String> formParams, Map<String, String> headers) throws APException.APConnectionException;

        boolean doDelete(String url, Map<String, String> formParams, Map<String, String> headers) throws APException.APConnectionException;
    }
}
