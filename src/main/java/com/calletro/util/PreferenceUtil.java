/*
 * Wraps SharedPreferences in typed getters and setters, with one cached instance for the default
 * file and one per named file. Each instance remembers the application context it was built from,
 * and getInstance builds a new one when CustomApplication reports a different context. Setters
 * write with apply(), so reads on the same preferences see the change at once while the disk write
 * runs in the background. Objects are kept as JSON strings through SerializationUtils.
 */
package com.calletro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calletro.app.CustomApplication;
import com.calletro.util.serialization.SerializationUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Typed access to the app's shared preferences: the default file, or a named one.
 */
public class PreferenceUtil {

    /**
     * Read and written only inside the synchronized getInstance methods, which use the class lock.
     */
    private static PreferenceUtil defaultInstance;
    private static final Map<String, PreferenceUtil> namedInstances = new HashMap<String, PreferenceUtil>();

    /** The application whose preferences these are; a new application gets its own instances. */
    private final Context context;
    private final SharedPreferences prefs;

    private PreferenceUtil(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public static synchronized PreferenceUtil getInstance() {
        Context context = CustomApplication.getAppContext();
        // The context check compares identity, so the cached instance is replaced as soon as the
        // application context object changes.
        if (defaultInstance == null || defaultInstance.context != context) {
            defaultInstance = new PreferenceUtil(context, PreferenceManager.getDefaultSharedPreferences(context));
        }
        return defaultInstance;
    }

    public static synchronized PreferenceUtil getInstance(String prefsName) {
        Context context = CustomApplication.getAppContext();
        PreferenceUtil util = namedInstances.get(prefsName);
        // Same check per file name; a rebuilt instance replaces the old map entry.
        if (util == null || util.context != context) {
            util = new PreferenceUtil(context, context.getSharedPreferences(prefsName, Context.MODE_PRIVATE));
            namedInstances.put(prefsName, util);
        }
        return util;
    }

    public String getStringPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setStringPref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The comma-separated string stored under the key, as an array.
     */
    public String[] getStringArrayPref(String key, String[] defaultValue) {
        String value = prefs.getString(key, null);
        // The parts are not trimmed, and split drops trailing empty parts: "a,,b," gives ["a", "",
        // "b"]. A stored empty string gives [""], not the default.
        return value == null ? defaultValue : value.split(",");
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBooleanPref(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getIntPref(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        return prefs.getInt(key, defaultValue);
    }

    public void setIntPref(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLongPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void setLongPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public float getFloatPref(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public void setFloatPref(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * The object stored as JSON under the key, read back as the given type; null when absent.
     */
    public Object getSerializableElement(Type type, String key) {
        String json = prefs.getString(key, null);
        return json == null ? null : SerializationUtils.fromJson(json, type);
    }

    public void setSerializableElement(Object element, String key) {
        // Stored as a plain string pref, so getStringPref on the same key returns the raw JSON.
        setStringPref(key, SerializationUtils.toJson(element));
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void deleteValue(String key) {
        prefs.edit().remove(key).apply();
    }
}
