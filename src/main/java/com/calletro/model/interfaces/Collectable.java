package com.calletro.model.interfaces;

/**
 * A model that can stand in a collection's results: a category, a VOD item or channel, a
 * program, an item list or a collection.
 */
public interface Collectable {
}
