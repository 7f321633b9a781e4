/*
 * Signs OkHttp requests that are not POST. It appends device and app details as query parameters,
 * then adds an MD5 signature of the resulting URL, salted with a private key property.
 * isSigningNeeded should gate signRequest. signRequest does not check for itself, so calling it
 * twice appends a second set of parameters.
 */
package com.calletro.util.server;

import com.calletro.app.CustomApplication;
import com.calletro.crypto.CryptoUtil;
import com.calletro.identityservice.AISUtil;
import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;

import java.util.Date;

public class RequestSignerImpl implements RequestSigner {

    /**
     * Builds the key, the URL and the key again as one string, then hashes it; for key K and URL U
     * this is md5 of KUK.
     */
    public String encryptURL(final String url){
        final String s=AppData.getProperty("apiPrivateKey")+url+AppData.getProperty("apiPrivateKey");
        return CryptoUtil.md5(s);
    }

    @Override
    public boolean isSigningNeeded(Request request) {
        // The parameter name goes through prepareAPIKey, so this check looks for the same name
        // that signRequest adds.
        final String sig = APLoaderRequestsHelper.prepareAPIKey("sig");
        // POST is never signed; other methods are signed only when the sig parameter is absent or
        // empty.
        return !"POST".equalsIgnoreCase(request.method()) && StringUtil.isEmpty(request.url().queryParameter(sig));
    }

    @Override
    public Request signRequest(final Request request) {
        // Seconds since the epoch, truncated to int.
        final int timestamp = (int) (new Date().getTime() / 1000);
        final HttpUrl.Builder builder=request.url().newBuilder();

        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("timestamp"),  String.valueOf(timestamp));
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("ver"), "1.2");
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("udid"), OSUtil.getDeviceIdentifier(CustomApplication.getAppContext()));

        // UUID
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("uuid"), AISUtil.getUUID());
        //bundle
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("bundle"), OSUtil.getBundleId());
        //bver
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("bver"), OSUtil.getAppVersion(CustomApplication.getAppContext()));
        //os_type
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("os_type"), "android");
        // os_version
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("os_version"), String.valueOf(OSUtil.getAPIVersion()));
        // device_model
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("device_model"), OSUtil.getDeviceModel());
        // store
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("store"), APLoaderRequestsHelper.getStoreValue());

        // The hash covers every parameter added so far but not sig itself, so sig must be added
        // last; a parameter added after it would not be covered.
        String url=builder.build().url().toString();
        builder.addQueryParameter(APLoaderRequestsHelper.prepareAPIKey("sig"), encryptURL(url));
        // Copies the original request and swaps in the signed URL.
        return request.newBuilder().url(builder.build()).build();
    }
}
