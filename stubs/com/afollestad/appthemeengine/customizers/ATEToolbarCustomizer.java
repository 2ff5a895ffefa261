package com.afollestad.appthemeengine.customizers;

import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the App Theme Engine's toolbar customizer: light toolbar mode and toolbar colour.
 */
public interface ATEToolbarCustomizer {

    int getLightToolbarMode(Toolbar toolbar);

    int getToolbarColor(Toolbar toolbar);
}
