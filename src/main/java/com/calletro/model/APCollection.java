package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS collection: an ordered mix of categories, VOD items, channels, programs, item lists and
 * collections.
 */
public class APCollection extends APModel implements Collectable {

    /**
     * In JSON each result is an object whose one key names its type, e.g.
     * {"category": {...}} (see CollectableListAdapter).
     */
    @JsonAdapter(CollectableListAdapter.class)
    protected List<Collectable> results = new ArrayList<Collectable>();

    public List<Collectable> getResults() {
        return results;
    }
}
