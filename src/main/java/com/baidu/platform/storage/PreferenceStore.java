/*
 * Keeps string values across process restarts in one private SharedPreferences file. The file is
 * reached through a single, lazily created instance that callers get with getInstance before
 * reading or writing by key.
 */
package com.baidu.platform.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The platform's values that outlive the process, kept in SharedPreferences; a missing value reads
 * as "".
 */
public final class PreferenceStore {
    private static PreferenceStore instance;
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("bdp_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so a passed activity is not held
            // by the static instance; contexts passed on later calls are ignored.
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value reads back at once in this
        // process.
        preferences.edit().putString(key, value).apply();
    }
}
