/*
 * Wraps the context's default SharedPreferences in a reader and an editor that pass each typed
 * read, write and apply straight through; in this stub nothing goes through another process or a
 * provider.
 */
package com.gdubina.multiprocesspreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the multiprocess preferences library: the service runs in the app's process, so
 * its reader and editor are thin wrappers over the default SharedPreferences.
 */
public final class MultiprocessPreferences {

    private MultiprocessPreferences() {
    }

    /** The reader of the default preferences. */
    public static MultiprocessSharedPreferences getDefaultSharedPreferences(Context context) {
        return new MultiprocessSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /** Typed reads of the default SharedPreferences. */
    public static final class MultiprocessSharedPreferences {

        private final SharedPreferences prefs;

        MultiprocessSharedPreferences(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public Editor edit() {
            return new Editor(prefs.edit());
        }

        public String getString(String key, String defValue) {
            return prefs.getString(key, defValue);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return prefs.getBoolean(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return prefs.getInt(key, defValue);
        }

        public long getLong(String key, long defValue) {
            return prefs.getLong(key, defValue);
        }
    }

    /** Typed writes to the default SharedPreferences. */
    public static final class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
