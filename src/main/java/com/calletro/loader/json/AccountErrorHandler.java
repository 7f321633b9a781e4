/*
 * Handles a failed localization fetch for APAccountLoader: non-legacy apps report the error to the
 * loader's listener, while legacy apps go on to set the analytics id and call loadAIS.
 */
package com.calletro.loader.json;

import com.calletro.util.AppData;

import rx.functions.Action1;

class AccountErrorHandler implements Action1<Throwable> {

    final APAccountLoader loader;

    AccountErrorHandler(APAccountLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(Throwable throwable) {
        handleLocalizationError(throwable);
    }

    public void handleLocalizationError(Throwable cause) {
        if (!AppData.isLegacyApp()) {
            loader.asyncTaskListener.handleException(new Exception(cause));
        } else {
            loader.setAnalyticUserId();
            loader.loadAIS();
        }
    }
}
