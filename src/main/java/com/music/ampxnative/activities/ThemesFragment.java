package com.music.ampxnative.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.music.ampxnative.R;

/**
 * Theme page of the settings: writes "activity_theme" ("0" light, "1" dark, "2" black) into the
 * theme preferences, which every themed screen reads when it starts.
 */
public class ThemesFragment extends PreferenceFragment {

    private final String themeKey = "activity_theme";

    /**
     * Kept in a field because SharedPreferences holds listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
            if (themeKey.equals(key)) {
                // The settings screen is rebuilt in the new theme; screens opened later read the
                // key when they start.
                getActivity().recreate();
            }
        }
    }
            ;

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager prefManager = getPreferenceManager();
        prefManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager prefManager = getPreferenceManager();
        // The file name must be set before the XML is inflated, so the preference binds to it.
        prefManager.setSharedPreferencesName("com.music.ampxnative.themes");
        this.addPreferencesFromResource(R.xml.themes);
        prefManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        final ListView listView = (ListView) result.findViewById(android.R.id.list);
        listView.setPadding(0, 0, 0, 0);
        listView.setDivider(null);
        return result;
    }

}
