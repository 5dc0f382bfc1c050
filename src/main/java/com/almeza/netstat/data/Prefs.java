/*
 * Static helpers that read and write int and boolean values in the app's default
 * SharedPreferences, which are fetched from the given Context on every call.
 */
package com.almeza.netstat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    static public void setInt(Context ctx, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later read sees the new value without waiting.
        prefs.edit().putInt(key, value).apply();
    }

    static public boolean getBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // defValue is returned when the key has never been set.
        return prefs.getBoolean(key, defValue);
    }

    static public int getInt(Context ctx, String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getInt(key, defValue);
    }

    static public void setBoolean(Context c, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        prefs.edit().putBoolean(key, value).apply();
    }
}
