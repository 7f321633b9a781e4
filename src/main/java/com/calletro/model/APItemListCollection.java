package com.calletro.model;

import com.calletro.loader.json.APItemListLoader;
import com.calletro.model.interfaces.Collectable;

import java.util.List;

/**
 * An item list: a collection whose results are the lists' contents. In a collection's results it
 * stands as "item_list"; APItemListCollectionLoader builds one from several loaded lists.
 */
public class APItemListCollection extends APCollection {

    public APItemListCollection() {
    }

    /**
     * The loaded lists, in the given order, become the results.
     */
    public APItemListCollection(List<APItemListLoader> itemLists) {
        for (APItemListLoader itemList : itemLists) {
            results.add((Collectable) itemList.getBean());
        }
    }
}
