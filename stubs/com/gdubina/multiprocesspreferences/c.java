package com.gdubina.multiprocesspreferences;

import android.content.SharedPreferences;

/**
 * Stand-in for the multiprocess preferences reader: typed reads of the default SharedPreferences.
 */
public final class c {

    private final SharedPreferences prefs;

    c(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The editor. */
    public b a() {
        return new b(prefs.edit());
    }

    public String a(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean a(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int a(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long a(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
