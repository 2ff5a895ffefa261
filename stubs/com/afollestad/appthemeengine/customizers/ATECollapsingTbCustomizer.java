package com.afollestad.appthemeengine.customizers;

/**
 * Stand-in for the App Theme Engine's collapsing toolbar customizer: collapsed and expanded tint.
 */
public interface ATECollapsingTbCustomizer {

    int getCollapsedTintColor();

    int getExpandedTintColor();
}
