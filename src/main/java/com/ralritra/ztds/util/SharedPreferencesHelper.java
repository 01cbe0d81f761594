/*
 * Wraps the private preferences file named by NAME with typed getters and setters. Each
 * getInstance call builds a new wrapper, but all of them read and write the same file. Each put
 * takes effect in memory at once and is written to disk in the background.
 */
package com.ralritra.ztds.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences
 */
public class SharedPreferencesHelper {

    private static final String NAME = "ztds";
    private SharedPreferences sp;

    private SharedPreferencesHelper(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public void putStringValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException instead of
     * returning the default.
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }

    public void putBooleanValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 没有存过时为true(第一次进入)
     */
    public boolean getBooleanValue(String key) {
        // Unlike getStringValue (empty string) and getIntValue (0), this default is true, so a
        // flag reads true until false is stored.
        return sp.getBoolean(key, true);
    }

    public void putIntValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public int getIntValue(String key) {
        return sp.getInt(key, 0);
    }

    public void putLongValue(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
