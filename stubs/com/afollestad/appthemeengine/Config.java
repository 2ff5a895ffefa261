package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the App Theme Engine's Config: the values of a theme key, kept in SharedPreferences
 * (a builder that commits them, and static reads).
 */
public final class Config {

    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    Config(Context context, String key) {
        this.context = context;
        prefs = prefs(context, key);
        editor = prefs.edit();
    }

    static SharedPreferences prefs(Context context, String key) {
        return context.getSharedPreferences("ate_" + key, Context.MODE_PRIVATE);
    }

    /**
     * True when this version or a newer one is configured for the key; otherwise records it and
     * returns false, so the defaults are written once per version.
     */
    public boolean isConfigured(int version) {
        if (prefs.getInt("version", 0) >= version) {
            return true;
        }
        prefs.edit().putInt("version", version).apply();
        return false;
    }

    /** Activity style. */
    public Config activityTheme(int styleRes) {
        editor.putInt("activity_theme", styleRes);
        return this;
    }

    /** Coloured navigation bar. */
    public Config coloredNavigationBar(boolean colored) {
        editor.putBoolean("colored_nav_bar", colored);
        return this;
    }

    /** Primary colour. */
    public Config primaryColorRes(int colorRes) {
        return color("primary_color", colorRes);
    }

    /** Accent colour. */
    public Config accentColorRes(int colorRes) {
        return color("accent_color", colorRes);
    }

    /** Primary text colour. */
    public Config textColorPrimaryRes(int colorRes) {
        return color("text_color_primary", colorRes);
    }

    /** Navigation view selected icon colour. */
    public Config navigationViewSelectedIconRes(int colorRes) {
        return color("nav_view_selected_icon", colorRes);
    }

    /** Navigation view selected text colour. */
    public Config navigationViewSelectedTextRes(int colorRes) {
        return color("nav_view_selected_text", colorRes);
    }

    private Config color(String name, int colorRes) {
        editor.putInt(name, ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Commits the values for the key. */
    public void commit() {
        editor.apply();
    }

    /** Primary colour of the key; the theme's colorPrimary when none is stored. */
    public static int primaryColor(Context context, String key) {
        return color(context, key, "primary_color", android.support.v7.appcompat.R.attr.colorPrimary);
    }

    /** Accent colour of the key; the theme's colorAccent when none is stored. */
    public static int accentColor(Context context, String key) {
        return color(context, key, "accent_color", android.support.v7.appcompat.R.attr.colorAccent);
    }

    /** Coloured status bar; on unless set. */
    public static boolean coloredStatusBar(Context context, String key) {
        return prefs(context, key).getBoolean("colored_status_bar", true);
    }

    /** Coloured navigation bar. */
    public static boolean coloredNavigationBar(Context context, String key) {
        return prefs(context, key).getBoolean("colored_nav_bar", false);
    }

    private static int color(Context context, String key, String name, int attr) {
        SharedPreferences prefs = prefs(context, key);
        if (prefs.contains(name)) {
            return prefs.getInt(name, 0);
        }
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }
}
