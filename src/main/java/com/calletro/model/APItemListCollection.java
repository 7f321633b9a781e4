package com.calletro.model;

import com.calletro.loader.json.APItemListLoader;
import com.calletro.model.interfaces.Collectable;

import java.util.ArrayList;
import java.util.List;

/**
 * An item list as it stands in a collection's results ("item_list"): a model of its own, neither a
 * collection nor a category, whose items APItemListLoader loads as an APCategory. Built from
 * several loaded lists (APItemListCollectionLoader), its results are those lists.
 */
public class APItemListCollection extends APModel implements Collectable {

    private transient List<Collectable> results = new ArrayList<Collectable>();

    public APItemListCollection() {
    }

    /**
     * The loaded lists, in the given order, become the results.
     */
    public APItemListCollection(List<APItemListLoader> itemLists) {
        for (APItemListLoader itemList : itemLists) {
            results.add(itemList.getBean());
        }
    }

    public List<Collectable> getResults() {
        return results;
    }
}
