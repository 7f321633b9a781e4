package com.calletro.loader.json;

class LoaderErrorAction implements rx.b.b_2<Throwable> {

    final APLoader loader;

    LoaderErrorAction(APLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(Throwable throwable) {
        handleError(throwable);
    }

    /**
     * Wraps any Throwable in an Exception for the listener. The original is kept as its cause.
     */
    public void handleError(Throwable cause) {
        this.loader.asyncTaskListener.handleException(new Exception(cause));
    }

}
