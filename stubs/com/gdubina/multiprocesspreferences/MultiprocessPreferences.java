package com.gdubina.multiprocesspreferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the multiprocess preferences library: the service runs in the app's process, so
 * its reader is a thin wrapper over the default SharedPreferences.
 */
public final class MultiprocessPreferences {

    private MultiprocessPreferences() {
    }

    /** The reader of the default preferences. */
    public static c b(Context context) {
        return new c(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
