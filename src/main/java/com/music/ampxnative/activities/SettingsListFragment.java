/*
 * Lists three settings pages by their title strings. When one is tapped, it asks the hosting
 * Settings activity to open the page with that title.
 */
package com.music.ampxnative.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.SettingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingsListFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings, container, false);
        final List<Integer> settingsOptions = new ArrayList<Integer>();


        // This order sets both the rows shown and the click mapping, since onItemClick looks the
        // title up by the same position.
        final int[] titleIds = {
                R.string.settings_audio,
                R.string.settings_appearance,
                R.string.theme
        };
        for (int i = 0; i < titleIds.length; i++) {
            settingsOptions.add(titleIds[i]);
        }

        final ListView selectionList = (ListView) view.findViewById(R.id.completeList);
        final SettingsAdapter adapter = new SettingsAdapter(getActivity(), settingsOptions);
        selectionList.setAdapter(adapter);
        selectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Position 1, for example, resolves settings_appearance to its text and passes
                // that text, not the resource id, to openSettingsPage. The hosting activity must
                // be a Settings.
                final String title = getActivity().getString(titleIds[position]);
                ((Settings) getActivity()).openSettingsPage(title);


            }
        });
        // Drops the list's default padding and divider lines.
        selectionList.setPadding(0,0,0,0);
        selectionList.setDivider(null);
        return view;
    }

}
