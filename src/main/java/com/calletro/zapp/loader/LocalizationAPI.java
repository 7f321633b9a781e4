package com.calletro.zapp.loader;

import g.c.f_2;
import g.c.r;

import java.util.Map;

public interface LocalizationAPI {
    public static final String BASE_URL = "http://localization-service.example";

    /**
     * Each braced path segment is filled from the argument with that name; the language picks
     * which JSON file is requested.
     */
    @f_2(a = "/zapp/accounts/{cross_domain_id}/apps/{bundle_id}/{store}/{version}/localizations/{lang}.json")
    rx.b_2<Map<String, String>> loadLocalization(
            @r(a = "cross_domain_id") String crossDomainId,
            @r(a = "bundle_id") String bundleIdentifier,
            @r(a = "store") String store,
            @r(a = "version") String version,
            @r(a = "lang") String language
    );

}
