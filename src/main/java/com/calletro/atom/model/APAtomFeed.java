package com.calletro.atom.model;

import com.calletro.model.APModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An Atom feed: its id, title (the name), subtitle and entries.
 */
public class APAtomFeed extends APModel {

    private String subtitle;
    private List<APAtomEntry> entries = new ArrayList<APAtomEntry>();

    public String getSubtitle() {
        return subtitle;
    }

    public List<APAtomEntry> getEntries() {
        return entries;
    }
}
