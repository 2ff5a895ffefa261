package com.music.ampxnative.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme key stored in the theme preferences, for code that has only a Context.
 */
public class ThemeUtils {

    /**
     * "light_theme" for 0, "dark_theme" for 1 and "black_theme" for anything else, as
     * BaseFragment.getThemeName.
     */
    public static String getThemeName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.music.ampxnative.themes", Context.MODE_PRIVATE);
        int value = 0;
        try {
            value = Integer.parseInt(sharedPreferences.getString("activity_theme", "0"));
        } catch (NumberFormatException | ClassCastException e) {
            e.printStackTrace();
        }
        if (value == 0) {
            return "light_theme";
        } else if (value == 1) {
            return "dark_theme";
        }
        return "black_theme";
    }
}
