package com.afollestad.appthemeengine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

/**
 * Stand-in for the App Theme Engine's ATEActivity: an AppCompatActivity that takes the style
 * configured for its theme key before its content is made.
 */
public class ATEActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style stored for the key, or the activity's own choice when none is stored yet.
        int theme = Config.prefs(this, getATEKey()).getInt("activity_theme", 0);
        if (theme == 0 && this instanceof ATEActivityThemeCustomizer) {
            theme = ((ATEActivityThemeCustomizer) this).getActivityTheme();
        }
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme key; null unless the subclass names one.
     */
    public String getATEKey() {
        return null;
    }
}
