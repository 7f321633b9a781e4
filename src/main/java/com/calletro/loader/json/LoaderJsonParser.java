/*
 * Map step in APLoader.getLoaderObservable that turns the response string into a loader by calling
 * the owning loader's fromJson.
 */
package com.calletro.loader.json;

import rx.functions.Func1;

class LoaderJsonParser implements Func1<String, APLoader> {

    final APLoader loader;

    LoaderJsonParser(APLoader loader) {
        this.loader = loader;
    }

    public APLoader parse(String jsonString) {
        return loader.fromJson(jsonString);
    }

    @Override
    public APLoader call(String s) {
        return parse(s);
    }
}
