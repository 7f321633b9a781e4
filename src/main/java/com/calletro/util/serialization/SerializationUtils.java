package com.calletro.util.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON conversion of the app's objects through one shared Gson.
 */
public class SerializationUtils {

    private static final Gson gson = registerSerializationAdapters(new GsonBuilder()).create();

    /**
     * The one place where the app's Gson configuration is set, so every Gson built from it
     * (this class's, the network module's) reads and writes the same JSON.
     */
    public static GsonBuilder registerSerializationAdapters(GsonBuilder builder) {
        return builder;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
