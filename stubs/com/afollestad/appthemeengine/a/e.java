package com.afollestad.appthemeengine.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the App Theme Engine's task description customizer: colour and icon.
 */
public interface e {

    int c();

    Bitmap d();
}
