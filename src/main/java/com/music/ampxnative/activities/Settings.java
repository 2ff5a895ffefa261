package com.music.ampxnative.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;

import com.music.ampxnative.R;
import com.music.ampxnative.util.MusicUtils;

/**
 * Settings screen: the list of settings pages, each page opened over it so Back returns to the
 * list. The pages are framework fragments, so the platform fragment manager hosts them.
 */
public class Settings extends BaseThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        toolbar.setTitle(R.string.drawer_setting);
        setSupportActionBar(toolbar);
        // After recreate() the fragment manager restores the list and any open page itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.content_frame, new SettingsListFragment()).commit();
        }
    }

    /**
     * Takes the row's title text, as SettingsListFragment passes it.
     */
    public void openSettingsPage(String title) {
        Fragment page;
        if (getString(R.string.settings_audio).equals(title)) {
            page = new AudioFragment();
        } else if (getString(R.string.settings_appearance).equals(title)) {
            page = new AppearanceFragment();
        } else {
            page = new ThemesFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.content_frame, page).addToBackStack(null).commit();
    }

    /**
     * AudioFragment has copied the changed key into the default preferences, which the service
     * reads; the running service applies its audio settings again without restarting the track.
     */
    public void onAudioSettingsChanged() {
        try {
            MusicUtils.service.applyEqualizerSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
