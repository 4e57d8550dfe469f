/*
 * Wraps the app's private preferences file, which is named after the package. getLong and
 * getBoolean default to 0L and false, while getInt takes its default from the caller. Each put
 * uses its own editor and applies it.
 */
package mylib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import mylib.app.AndroidApp;

/**
 * The app's SharedPreferences.
 */
public final class Preferences {

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences per name, so each wrapper reads the same values.
     */
    public static Preferences getInstance() {
        // A new wrapper is built on each call; nothing is cached here.
        return new Preferences(AndroidApp.instance);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so a read right after a put
        // already sees the new value.
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
