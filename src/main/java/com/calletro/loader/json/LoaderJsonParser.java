package com.calletro.loader.json;

class LoaderJsonParser implements rx.b.e_2<String, APLoader> {

    final APLoader loader;

    LoaderJsonParser(APLoader loader) {
        this.loader = loader;
    }

    /**
     * Delegates to the loader's fromJson, so each subclass decides how the body is parsed.
     */
    public APLoader parse(String jsonString) {
        return loader.fromJson(jsonString);
    }

    @Override
    public APLoader a(String s) {
        return parse(s);
    }
}
