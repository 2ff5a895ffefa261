/*
 * Shows appearance settings kept in their own preferences file and turns some changes into
 * app-wide broadcasts. A transition change sends its numeric value as an extra, and a palette
 * change sends a plain layout-changed broadcast. The change listener is attached in onCreate, once
 * the file name is set and the preferences are loaded, and it is removed in onDestroy.
 */
package com.music.ampxnative.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.music.ampxnative.R;

public class AppearanceFragment extends PreferenceFragment {

    private final String transitionsKey = "appearance.theme.transitions";
    private final String paletteKey = "appearance.palette.playing";
    private final String themeKey = "appearance.theme.playing";

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager prefManager = getPreferenceManager();
        prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly, and the
     * same instance is needed to unregister in onDestroy.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
            if (transitionsKey.equals(key)) {
                final Intent transitionIntent = new Intent();
                // The transition is stored as a string, with "0" when unset, so it is parsed
                // before going into the extra: a stored "3" is sent as the int 3.
                int currentTransition= Integer.parseInt(preferences.getString(transitionsKey, "0"));
                transitionIntent.setAction("com.music.ampxnative.update.transition");
                transitionIntent.putExtra("transition", currentTransition);

                // Broadcast the Intent.
                getActivity().getApplicationContext().sendBroadcast(transitionIntent);
            } else if (paletteKey.equals(key)) {
                final Intent paletteIntent = new Intent();
                paletteIntent.setAction("com.music.ampxnative.layout.changed");
                // Broadcast the Intent.
                getActivity().getApplicationContext().sendBroadcast(paletteIntent);
            } else if (themeKey.equals(key)) {
            }
        }
    }
            ;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefManager = getPreferenceManager();
        // Set before addPreferencesFromResource so the screen reads and writes this file, and so
        // the listener registered below watches the same file.
        prefManager.setSharedPreferencesName("com.music.ampxnative.appearance");
        this.addPreferencesFromResource(R.xml.appearance);
        prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        final ListView listView = (ListView) result.findViewById(android.R.id.list);
        // Removes the list's default padding and divider lines so the preference rows fill the
        // view edge to edge.
        listView.setPadding(0, 0, 0, 0);
        listView.setDivider(null);
        return result;
    }

}
