/*
 * Every call opens the same private preferences file and picks the typed getter or setter from the
 * runtime class of the value or the default. Writes go out with apply(), so they return before the
 * data reaches disk.
 */
package com.oblefen.gaoxiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app. Values are stored and read by the type of the
 * value or of the default: String, Integer, Boolean, Float or Long. A null value removes the key.
 */
public class SPUtils {

    private static final String FILE_NAME = "gaoxiao_data";

    private SPUtils() {}

    /**
     * Any other type, such as a Double 1.5, is stored as its toString() "1.5" and must be read
     * back with a String default.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * The default chooses the getter, so reading a key stored as an Integer with a String default
     * makes SharedPreferences throw ClassCastException. A null default reads a String.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSP(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        // Removal is applied asynchronously, like every write here.
        getSP(context).edit().remove(key).apply();
    }

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
