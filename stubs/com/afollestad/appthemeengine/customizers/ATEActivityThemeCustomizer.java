package com.afollestad.appthemeengine.customizers;

/**
 * Stand-in for the App Theme Engine's activity theme customizer: the style of the activity.
 */
public interface ATEActivityThemeCustomizer {

    int getActivityTheme();
}
