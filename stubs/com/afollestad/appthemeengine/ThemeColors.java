package com.afollestad.appthemeengine;

import android.content.Context;

/**
 * Stand-in for the App Theme Engine's colour read under its plain name: the accent colour of a key.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int accentColor(Context context, String key) {
        return d_2.e(context, key);
    }
}
