/*
 * Error subscriber for APLoader requests: it wraps any Throwable in an Exception, which
 * handleException takes, and reports it to the loader's listener.
 */
package com.calletro.loader.json;

import rx.functions.Action1;

class LoaderErrorAction implements Action1<Throwable> {

    final APLoader loader;

    LoaderErrorAction(APLoader loader) {
        this.loader = loader;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable cause) {
        this.loader.asyncTaskListener.handleException(new Exception(cause));
    }

}
