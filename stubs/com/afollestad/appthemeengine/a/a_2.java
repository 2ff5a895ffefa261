package com.afollestad.appthemeengine.a;

/**
 * Stand-in for the App Theme Engine's activity theme customizer: the style of the activity.
 */
public interface a_2 {

    int b();
}
