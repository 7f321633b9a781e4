/*
 * Gson TypeToken for List<SearchableItem>; as a subclass, it keeps the element type through
 * erasure.
 */
package com.calletro.util;

import com.calletro.util.search.SearchableItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class SearchableItemListType extends TypeToken<List<SearchableItem>>
{
}
