/*
 * Contract for checking whether an OkHttp request needs signing, and signing it.
 */
package com.calletro.util.server;

import okhttp3.Request;

public interface RequestSigner {
    public boolean isSigningNeeded(Request request);

    public Request signRequest(Request request);
}
