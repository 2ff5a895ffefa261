package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the App Theme Engine's static entry point: the config builder of a theme key, the
 * overflow re-tint and the re-apply after an activity starts.
 */
public final class ATE {

    private ATE() {
    }

    /**
     * The config builder of the theme key.
     */
    public static Config config(Context context, String key) {
        return new Config(context, key);
    }

    /**
     * Overflow re-tint after a menu rebuild: the stand-in leaves the icons as the theme draws them.
     */
    public static void themeOverflow(Activity activity, String key) {
    }

    /**
     * Re-apply after the activity has started: the overflow re-tint; never throws.
     */
    public static void postApply(Activity activity, String key) {
        themeOverflow(activity, key);
    }
}
