/*
 * Success subscriber: it calls handleLoadResult on the requesting loader first, so that loader
 * holds the result, then gives the listener the parsed object's bean.
 */
package com.calletro.loader.json;

import rx.functions.Action1;

class LoaderResultAction implements Action1<APLoader> {

    final APLoader loader;

    LoaderResultAction(APLoader loader) {
        this.loader = loader;
    }

    public void handleResult(APLoader loaderObject) {
        loader.handleLoadResult(loaderObject);
        loader.asyncTaskListener.onTaskComplete(loaderObject.getBean());
    }

    @Override
    public void call(APLoader apLoader) {
        handleResult(apLoader);
    }
}
