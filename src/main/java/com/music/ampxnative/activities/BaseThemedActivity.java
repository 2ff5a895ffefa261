/*
 * Base activity that applies one of three themes picked from a stored preference and closes itself
 * when a forced-stop broadcast arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy, so subclasses overriding these must call super. getATEKey and getActivityTheme each
 * parse the "activity_theme" string from the "com.music.ampxnative.themes" preferences: the first
 * gives the theme engine's key, the second the matching style resource. The recents card color
 * comes from the primary color of the current key.
 */
package com.music.ampxnative.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.afollestad.appthemeengine.ATEActivity;
import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.R;

public class BaseThemedActivity extends ATEActivity implements com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer,
        com.afollestad.appthemeengine.customizers.ATETaskDescriptionCustomizer {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity extending this class registers the same action, so one broadcast closes
        // all of them that are alive.
        IntentFilter intentFilter = new IntentFilter(
                "com.music.ampxnative.forced.stop");
        registerReceiver(forcedStopReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(forcedStopReceiver);
        super.onDestroy();
    }

    /**
     * Field initializers run before onCreate, so the receiver exists when it is registered.
     */
    private BroadcastReceiver forcedStopReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("com.music.ampxnative.forced.stop".equals(action)) {
                finish();
            }

        }
    };

    /**
     * Returns the key of the theme stored in the theme preferences.
     */
    @Nullable
    @Override
    public final String getATEKey() {

        SharedPreferences preferences = getSharedPreferences(
                "com.music.ampxnative.themes", Context.MODE_PRIVATE);

        int themePos = 0; // defaults to light theme
        if (preferences != null) {
            try {
                // The value is stored as a string; a non-numeric string, or a non-string stored
                // under this key, leaves themePos at 0.
                themePos = Integer.parseInt(preferences
                        .getString("activity_theme", "0"));
            } catch (NumberFormatException | ClassCastException e) {
                // ignored
            }
        }

        // 0 maps to light, 1 to dark, and any other number, for example 2 or -5, to black. getActivityTheme()
        // must keep the same mapping.
        if (themePos == 0)
            return "light_theme";
        if (themePos == 1)
            return "dark_theme";
        return "black_theme";
    }

    public boolean isDarkTheme() {
        String theme = getATEKey();
        // Black counts as dark as well, so callers treat both dark variants alike.
        return "dark_theme".equals(theme) || "black_theme".equals(theme);
    }

    @Override
    public int getTaskDescriptionColor() {
        // Follows the active theme key, so the recents card color changes when the theme changes.
        return Config.primaryColor(this, getATEKey());
    }

    @Override
    public Bitmap getTaskDescriptionIcon() {
        return null;
    }


    @StyleRes
    @Override
    public int getActivityTheme() {

        SharedPreferences preferences = getSharedPreferences(
                "com.music.ampxnative.themes", Context.MODE_PRIVATE);

        int themePos = 0; // defaults to light theme
        if (preferences != null) {
            try {
                // Parsed exactly as in getATEKey, so a bad value falls back to 0 and AppTheme here
                // as well.
                themePos = Integer.parseInt(preferences
                        .getString("activity_theme", "0"));
            } catch (NumberFormatException | ClassCastException e) {
                // ignored
            }
        }

        // The style choice mirrors the theme keys in getATEKey() position for position.
        if (themePos == 0)
            return R.style.AppTheme;
        if (themePos == 1)
            return R.style.AppThemeDark;
        return R.style.AppThemeBlack;
    }
}
