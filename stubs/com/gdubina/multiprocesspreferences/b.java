package com.gdubina.multiprocesspreferences;

import android.content.SharedPreferences;

/**
 * Stand-in for the multiprocess preferences editor: typed writes to the default SharedPreferences.
 */
public final class b {

    private final SharedPreferences.Editor editor;

    b(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public b a(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public b a(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public b a(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public b a(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    /** Applies the writes. */
    public void a() {
        editor.apply();
    }
}
