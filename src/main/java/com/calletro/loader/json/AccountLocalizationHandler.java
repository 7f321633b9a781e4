/*
 * On a successful localization fetch, stores a copy of the strings in AppData, then continues
 * APAccountLoader's sequence by setting the analytics id and calling loadAIS, in that order.
 */
package com.calletro.loader.json;

import com.calletro.util.AppData;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

class AccountLocalizationHandler implements Action1<Map<String, String>> {

    final APAccountLoader loader;

    AccountLocalizationHandler(APAccountLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(Map<String, String> loaderResult) {
        onLocalizationLoaded(loaderResult);
    }

    public void onLocalizationLoaded(Map<String, String> result) {
        AppData.setLocalizationStrings(new HashMap<String, String>(result));
        loader.setAnalyticUserId();
        loader.loadAIS();
    }
}
