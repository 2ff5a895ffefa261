package com.afollestad.appthemeengine.customizers;

import android.graphics.Bitmap;

/**
 * Stand-in for the App Theme Engine's task description customizer: colour and icon.
 */
public interface ATETaskDescriptionCustomizer {

    int getTaskDescriptionColor();

    Bitmap getTaskDescriptionIcon();
}
