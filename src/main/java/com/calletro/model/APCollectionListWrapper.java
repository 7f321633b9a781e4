/*
 * Wraps a list of collections in one model. The constructor keeps the given list itself, so later
 * changes to that list show through.
 */
package com.calletro.model;

import java.util.List;

/**
 * The account's collections, as APCollectionListLoader delivers them.
 */
public class APCollectionListWrapper extends APModel {

    private List<APCollection> collections;

    public APCollectionListWrapper(List<APCollection> collections) {
        this.collections = collections;
    }

    public List<APCollection> getCollectionsList() {
        return collections;
    }
}
