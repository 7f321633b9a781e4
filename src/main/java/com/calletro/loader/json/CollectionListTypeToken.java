/*
 * Captures the generic type List<APCollection> for JSON parsing, since a plain class literal loses
 * the element type.
 */
package com.calletro.loader.json;

import com.calletro.model.APCollection;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CollectionListTypeToken extends TypeToken<List<APCollection>> {

    final APCollectionListLoader loader;

    CollectionListTypeToken(APCollectionListLoader loader) {
        this.loader = loader;
    }

}
