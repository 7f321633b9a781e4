/*
 * Retrofit service that fetches one localization file as a string-to-string map. The account id,
 * bundle id, store, version and language fill the path segments, and the call is handed back as an
 * RxJava Observable.
 */
package com.calletro.zapp.loader;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

public interface LocalizationAPI {
    public static final String BASE_URL = "http://localization-service.example";

    @GET("/zapp/accounts/{cross_domain_id}/apps/{bundle_id}/{store}/{version}/localizations/{lang}.json")
    Observable<Map<String, String>> loadLocalization(
            @Path("cross_domain_id") String crossDomainId,
            @Path("bundle_id") String bundleIdentifier,
            @Path("store") String store,
            @Path("version") String version,
            @Path("lang") String language
    );

}
