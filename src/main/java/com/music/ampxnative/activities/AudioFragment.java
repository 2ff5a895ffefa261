/*
 * Shows audio settings stored in their own preferences file and reacts to each change. The
 * scrobble type is sent to the playback service as a number. Any other key is copied as a string
 * into the app's default preferences, and then the hosting Settings activity is told. The listener
 * is registered in onCreate, after the file name is set, and unregistered in onDestroy.
 */
package com.music.ampxnative.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.music.ampxnative.R;
import com.music.ampxnative.util.MusicUtils;

public class AudioFragment extends PreferenceFragment {

    /**
     * Kept in a field because SharedPreferences keeps only a weak reference to registered
     * listeners.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
            if (key.equals("audio.scrobble.type")) {
                try {
                    // The list value is stored as a string: "2" sends 2, while a value such as
                    // "abc" goes to the NumberFormatException handler, which sends 0.
                    MusicUtils.service.setScrobbleType(Integer.parseInt(preferences.getString(key, "0")));
                } catch (NumberFormatException e) {
                    try {
                        MusicUtils.service.setScrobbleType(0);
                    } catch (RemoteException ignored) {}
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Only string values are mirrored, with "0" if the key is absent. The hosting
                // activity must be a Settings for this cast.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(key, preferences.getString(key, "0")).apply();
                ((Settings) getActivity()).onAudioSettingsChanged();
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
        // Must come before addPreferencesFromResource so the preferences bind to this file rather
        // than the default one.
        prefManager.setSharedPreferencesName("com.music.ampxnative.audio");
        this.addPreferencesFromResource(R.xml.audio);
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
