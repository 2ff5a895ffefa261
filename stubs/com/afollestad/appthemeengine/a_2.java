package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the App Theme Engine's static entry point (ATE): the config builder of a theme key
 * and the overflow re-tint.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * The config builder of the theme key.
     */
    public static d_2 a(Context context, String key) {
        return new d_2(context, key);
    }

    /**
     * Overflow re-tint after a menu rebuild: the stand-in leaves the icons as the theme draws them.
     */
    public static void e(Activity activity, String key) {
    }
}
