/*
 * Lists the device's artists and opens one on tap. onCreateView finds the RecyclerView, then calls
 * reload. reload runs a fresh MediaStore query, builds a new ArtistAdapter that reports clicks to
 * this fragment, picks a layout manager to match the adapter's mode and attaches the adapter.
 * applyTheme flips that mode and relayout picks the manager again. Both, like onItemClick, rely on
 * reload having already created the adapter.
 */
package com.music.ampxnative.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.activities.ArtistBrowser;
import com.music.ampxnative.adapter.ArtistAdapter;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;

import java.util.ArrayList;

/**
 * Artists tab: every artist by name with its track count, as a list or a grid. A tap opens the
 * artist.
 */
public class ArtistsFragment extends BaseFragment implements ItemClickListener {
    /**
     * Assigned in onCreateView before reload runs, because reload attaches the adapter to it.
     */
    RecyclerView recyclerView;
    /**
     * Replaced on every reload, so it always holds the latest query result.
     */
    ArtistAdapter adapter;

    public static ArtistsFragment newInstance() {
        return new ArtistsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.completeList);
        // Must follow the findViewById above, since reload uses recyclerView.
        reload();
        return rootView;
    }

    /**
     * An artist's name goes into title and its track count, as text, into artist.
     */
    final ArrayList<MediaItem> loadArtists() {
        ArrayList<MediaItem> artists = new ArrayList<>();
        // The columns are read below by index 0, 1 and 2, so their order here must stay in step.
        // COLLATE NOCASE sorts "beatles" between "Abba" and "Coldplay".
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE ASC");
        // A null cursor gives an empty list and so an empty tab.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.artistId = cursor.getLong(0);
                item.title = cursor.getString(1);
                item.trackCount = cursor.getInt(2);
                // For example, 12 tracks gives "12 " followed by the tracks string.
                item.artist = item.trackCount + " " + getString(R.string.tracks);
                artists.add(item);
            }
            cursor.close();
        }
        return artists;
    }

    final void setLayoutManager() {
        // The column count comes from a resource, so it can change with the configuration. Any
        // mode other than grid gets a one-column list.
        if (adapter.getLayoutMode() == ArtistAdapter.gridViewType) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.album_grid_count)));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * The menu's grid/list toggle. The adapter is set again so every row is inflated in the new
     * layout.
     */
    @Override
    public void applyTheme() {
        // Grid becomes list; list or any other value becomes grid.
        adapter.setLayoutMode(adapter.getLayoutMode() == ArtistAdapter.listViewType ? ArtistAdapter.gridViewType : ArtistAdapter.listViewType);
        setLayoutManager();
        recyclerView.setAdapter(adapter);
        super.applyTheme();
    }

    @Override
    public void relayout(Configuration newConfig) {
        // A new manager reads the column count again, which a change such as rotation can alter.
        setLayoutManager();
    }

    @Override
    public void reload() {
        // With no attached activity, neither the query nor the adapter can be built, so the
        // current list stays.
        if (getActivity() != null) {
            adapter = new ArtistAdapter(loadArtists(), getActivity());
            // Registers this fragment so taps reach onItemClick.
            adapter.setListener(this);
            setLayoutManager();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean configureMenu(Menu menu) {
        menu.findItem(R.id.grid_list_toggle).setVisible(true);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ArtistBrowser.class);
        // The adapter's id for the tapped row is sent under the "id" extra.
        intent.putExtra("id", adapter.getItemId(position));
        startActivity(intent);
    }

    /**
     * Long press has no action on this tab.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
