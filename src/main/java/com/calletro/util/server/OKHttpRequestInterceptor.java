/*
 * Lets an OkHttp client sign its requests. intercept asks the signer given to setRequestSigner
 * whether each request needs signing and passes the signed request on. Until a signer is set,
 * requests go through unchanged.
 */
package com.calletro.util.server;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each outgoing request that its RequestSigner says needs signing.
 */
public class OKHttpRequestInterceptor implements Interceptor {

    private RequestSigner requestSigner;

    public void setRequestSigner(RequestSigner requestSigner) {
        this.requestSigner = requestSigner;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (requestSigner != null && requestSigner.isSigningNeeded(request)) {
            request = requestSigner.signRequest(request);
        }
        return chain.proceed(request);
    }
}
