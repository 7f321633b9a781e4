/*
 * Gson type adapter for lists of Collectable. On reading, it looks up each array element's keys in
 * a table of type names and reads each value as that class. On writing, it looks up each result's
 * exact class in the same table and wraps the result in a one-key object under its name.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a collection's results, each as {"<type>": {...}} with type category,
 * vod_item, channel, program, item_list or collection, so that the results keep their types
 * through a write and a read. Results of other types are skipped.
 */
final class CollectableListAdapter implements JsonDeserializer<List<Collectable>>, JsonSerializer<List<Collectable>> {

    /**
     * A LinkedHashMap, so serialize walks the names in insertion order. Each class appears once,
     * so a result matches at most one entry.
     */
    private static final Map<String, Class<? extends Collectable>> TYPES = new LinkedHashMap<String, Class<? extends Collectable>>();

    static {
        TYPES.put("channel", APChannel.class);
        TYPES.put("vod_item", APVodItem.class);
        TYPES.put("category", APCategory.class);
        TYPES.put("program", APProgram.class);
        TYPES.put("item_list", APItemListCollection.class);
        TYPES.put("collection", APCollection.class);
    }

    @Override
    public List<Collectable> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        List<Collectable> results = new ArrayList<Collectable>();
        for (JsonElement element : json.getAsJsonArray()) {
            // An element holding several known keys yields several results, in the element's key
            // order. For [{"vod_item":{}},{"foo":{}}] only one APVodItem comes back.
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Class<? extends Collectable> type = TYPES.get(entry.getKey());
                if (type != null) {
                    results.add((Collectable) context.deserialize(entry.getValue(), type));
                }
            }
        }
        return results;
    }

    @Override
    public JsonElement serialize(List<Collectable> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();
        for (Collectable collectable : src) {
            for (Map.Entry<String, Class<? extends Collectable>> type : TYPES.entrySet()) {
                // This is exact class equality: an instance of a subclass of one of these classes
                // matches no entry and is left out of the array.
                if (type.getValue() == collectable.getClass()) {
                    JsonObject result = new JsonObject();
                    result.add(type.getKey(), context.serialize(collectable, type.getValue()));
                    array.add(result);
                }
            }
        }
        return array;
    }
}
