package com.moengage.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value storage of the SDK, kept in its own shared preferences.
 */
public class LocalStore {

    private final SharedPreferences preferences;

    public LocalStore(Context context) {
        preferences = context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
