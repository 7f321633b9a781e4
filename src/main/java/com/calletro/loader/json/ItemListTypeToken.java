/*
 * Captures List<APItemListLoader> so APItemListCollectionLoader.fromJson can parse a JSON array
 * into item-list loaders.
 */
package com.calletro.loader.json;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ItemListTypeToken extends TypeToken<List<APItemListLoader>> {

    final APItemListCollectionLoader loader;

    ItemListTypeToken(APItemListCollectionLoader loader) {
        this.loader = loader;
    }

}
