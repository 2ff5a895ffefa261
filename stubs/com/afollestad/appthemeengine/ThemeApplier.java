package com.afollestad.appthemeengine;

import android.app.Activity;

/**
 * Stand-in for the App Theme Engine's activity-level apply: a re-apply that shares the overflow
 * re-tint of a_2.e and never throws.
 */
public final class ThemeApplier {

    private ThemeApplier() {
    }

    public static void apply(Activity activity, String key) {
        a_2.e(activity, key);
    }
}
