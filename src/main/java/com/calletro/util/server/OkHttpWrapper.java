package com.calletro.util.server;

import com.calletro.util.exception.APException;

import okhttp3.OkHttpClient;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The implementation of the ConnectionManager.HttpClientContract using {@link OkHttpClient}
 */
public class OkHttpWrapper implements ConnectionManager.HttpClientContract{

    /**
     * JSON bodies in the POST, PATCH and PUT text variants are sent with this media type.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Applied to three settings of the default builder; the client passed to the other constructor
     * keeps its own settings.
     */
    private static final int TIMEOUT_IN_SECONDS = 18;

    private static final String CACHE_FOLDER_NAME = "http";
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    private static final int INITIAL_HEADERS_SIZE = 1;

    OkHttpClient client;

    /**
     * Builds its own client with the 18-second settings below.
     */
    public OkHttpWrapper(){
        super();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);

        client = builder.build();
    }

    /**
     * Construct the instance with the provided OkHttpClient instance
     *
     * @param httpClient the OkHttpClient instance to use as configured
     */
    public  OkHttpWrapper(OkHttpClient httpClient){
        super();
        client = httpClient;
    }

    /**
     * Keys are added in the map's iteration order. An empty map yields an empty form body rather
     * than no body.
     */
    private RequestBody createRequestBody(Map<String, String> formParams){
        FormBody.Builder builder = new FormBody.Builder();
        for (String key: formParams.keySet()){
            builder.add(key,formParams.get(key));
        }

        return builder.build();
    }

    private String handleRequest(Request request) throws APException.APConnectionException {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // Any status of 400 or above is an error. Because it is thrown inside the try, the
            // catch below wraps it a second time.
            if (response.code() >= 400) {
                throw new APException.APConnectionException(new Throwable("Request failed with error code: " + response.code()));
            }

            // The body is read into a string here, before the finally block closes it.
            return response.body().string();

        } catch(Exception ex) {
            // Every failure, including I/O errors, reaches the caller as APConnectionException.
            throw new APException.APConnectionException(ex);
        } finally {
            // Runs on both success and failure, so no response body is left open.
            if (response != null){
                ResponseBody responseBody = response.body();
                if (responseBody != null){
                    responseBody.close();
                }
            }
        }
    }

    /**
     * Set the common Content-Type as well as the received headers
     * @param builder the request builder to use
     * @param headers the headers map
     */
    private void setRequestHeaders(Request.Builder builder, Map<String, String> headers){

        // The caller's headers are applied first, then the fixed Content-Type.
        for (String key: headers.keySet()){
            builder.header(key,headers.get(key));
        }

        builder.header("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * Performs HTTP GET using http client.
     *
     * @param url     The URL to be used for the GET request.
     * @param headers Request headers
     * @return The response of the Get request
     * @throws APConnectionException
     */
    @Override
    public String doGet(String url, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        // With null headers a GET sends no Content-Type. The other methods replace null with an
        // empty map, so they always send it.
        if ( headers != null){
            setRequestHeaders(requestBuilder, headers);
        }

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP POST using http client.
     *
     * @param url      The URL to be used for the POST request.
     * @param bodyText The payload in Text
     * @param headers  Request headers
     * @return The response of the POST request
     * @throws APConnectionException
     */
    @Override
    public String doPost(String url, String bodyText, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if ( headers == null){
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // A null bodyText sends the POST with an empty body.
        if (bodyText != null) {
            requestBuilder.post(RequestBody.create(JSON_TYPE,bodyText));
        } else {
            requestBuilder.post(RequestBody.create(null, new byte[0]));
        }

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP POST using http client.
     *
     * @param url        The URL to be used for the POST request.
     * @param formParams The payload in map
     * @param headers    Request headers
     * @return The response of the POST request
     * @throws APConnectionException
     */
    @Override
    public String doPost(String url, Map<String, String> formParams, Map<String, String> headers)
            throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if ( headers == null){
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        if (formParams != null) {
            requestBuilder.post(createRequestBody(formParams));
        } else {
            requestBuilder.post(RequestBody.create(null, new byte[0]));
        }

        return  handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP PATCH using http client.
     *
     * @param url      The URL to be used for the PATCH request.
     * @param bodyText The payload in Text
     * @param headers  Request headers
     * @return The response of the PATCH request
     * @throws APConnectionException
     */
    @Override
    public String doPatch(String url, String bodyText, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if ( headers == null){
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        if (bodyText != null) {
            requestBuilder.patch(RequestBody.create(JSON_TYPE, bodyText));
        } else {
            requestBuilder.patch(RequestBody.create(null, new byte[0]));
        }

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP PATCH using http client.
     *
     * @param url        The URL to be used for the PATCH request.
     * @param formParams The payload in map
     * @param headers    Request headers
     * @return The response of the PATCH request
     * @throws APConnectionException
     */
    @Override
    public String doPatch(String url, Map<String, String> formParams, Map<String, String> headers) throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        if (formParams != null) {
            requestBuilder.patch(createRequestBody(formParams));
        } else {
            requestBuilder.patch(RequestBody.create(null, new byte[0]));
        }

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP PUT using http client.
     *
     * @param url      The URL to be used for the PUT request.
     * @param bodyText The payload in Text
     * @param headers  Request headers
     * @return The response of the PUT request
     * @throws APConnectionException
     */
    @Override
    public String doPut(String url, String bodyText, Map<String, String> headers)
            throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if ( headers == null){
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        if (bodyText != null) {
            requestBuilder.put(RequestBody.create(JSON_TYPE, bodyText));
        } else {
            requestBuilder.put(RequestBody.create(null, new byte[0]));
        }

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP PUT using http client.
     *
     * @param url        The URL to be used for the PUT request.
     * @param formParams The payload in map
     * @param headers    Request headers
     * @return The response of the PUT request
     * @throws APConnectionException
     */
    @Override
    public String doPut(String url, Map<String, String> formParams, Map<String, String> headers)
            throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // Unlike the other form methods, a null map becomes an empty one, so PUT always carries a
        // form body.
        if ( formParams == null){
            formParams = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        requestBuilder.put(createRequestBody(formParams));

        return handleRequest(requestBuilder.build());
    }

    /**
     * Perform HTTP DELETE using http client.
     *
     * @param url        The URL to be used for the DELETE request.
     * @param formParams The payload in map
     * @param headers    Request headers
     * @return The response of the DELETE request
     * @throws APConnectionException
     */
    @Override
    public boolean doDelete(String url, Map<String, String> formParams, Map<String, String> headers)
            throws APException.APConnectionException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        if (headers == null) {
            headers = new HashMap<String, String>(INITIAL_HEADERS_SIZE);
        }

        setRequestHeaders(requestBuilder, headers);

        // Only attach a request body when form params are given.
        if (formParams != null) {
            requestBuilder.delete(createRequestBody(formParams));
        }
        else {
            requestBuilder.delete();
        }

        // parseBoolean gives true only for "true" in any case. Any other body, including null,
        // gives false.
        String stringBoolean = handleRequest(requestBuilder.build());
        return Boolean.parseBoolean(stringBoolean);
    }
}
