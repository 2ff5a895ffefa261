package com.afollestad.appthemeengine.a;

/**
 * Stand-in for the App Theme Engine's collapsing toolbar customizer: collapsed and expanded tint.
 */
public interface b {

    int c_();

    int d_();
}
