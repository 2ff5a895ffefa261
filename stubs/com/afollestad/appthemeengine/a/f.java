package com.afollestad.appthemeengine.a;

import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the App Theme Engine's toolbar customizer: light toolbar mode and toolbar colour.
 */
public interface f {

    int a(Toolbar toolbar);

    int b(Toolbar toolbar);
}
