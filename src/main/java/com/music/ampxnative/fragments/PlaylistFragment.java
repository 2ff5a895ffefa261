/*
 * Lists the media-store playlists by name in a vertical list with dividers, loaded through loader
 * 0. The adapter starts with no cursor; each finished load swaps in the new cursor and closes the
 * old one. While the fragment is started, a playlistsupdated broadcast restarts the loader through
 * PlaylistReceiver, so the list follows playlist changes.
 */
package com.music.ampxnative.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.PlaylistAdapter;
import com.music.ampxnative.util.DividerItemDecoration;
import com.music.ampxnative.util.ItemClickListener;

public class PlaylistFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    RecyclerView recyclerView;
    PlaylistAdapter adapter;
    private ItemClickListener itemListener = new PlaylistClickListener(this);
    private BroadcastReceiver playlistsReceiver = new PlaylistReceiver(this);

    public static PlaylistFragment newInstance() {
        return new PlaylistFragment();
    }

    public int getDefaultPosition() {
        return -1;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public void onStop() {
        // Unregisters what onStart registered, so updates are heard only between onStart and
        // onStop.
        getActivity().unregisterReceiver(playlistsReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        getActivity().registerReceiver(playlistsReceiver, new IntentFilter("com.music.ampxnative.state.playlistsupdated"));
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.completeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        // The adapter stays empty until the loader delivers its first cursor.
        adapter = new PlaylistAdapter(null);
        recyclerView.setAdapter(adapter);
        // initLoader reuses loader 0 if it already exists, so a recreated view gets the existing
        // cursor without a new query.
        if (getActivity() != null) getLoaderManager().initLoader(0, null, this);
        return rootView;
    }

    /**
     * restartLoader drops loader 0's current data and runs the query again.
     */
    @Override
    public void reload() {
        //Reload loader
        if (getActivity() != null) getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        // Reads only _ID and NAME, sorted by name without regard to case, so "mix" comes before
        // "Road".
        return new CursorLoader(getActivity(), uri, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists.NAME + " COLLATE NOCASE ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or closed cursor is ignored, and the current list stays.
        if (data != null && !data.isClosed()) {
            Cursor oldcursor = adapter.swapCursor(data);
            adapter.setClickListener(itemListener);
            // The old cursor is closed after the swap because the adapter no longer reads it.
            if (oldcursor != null && !oldcursor.isClosed()) oldcursor.close();
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Takes the cursor out of the adapter before the loader closes its data, so the adapter
        // keeps no closed cursor; nothing happens if the view was never set up.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            Cursor c = adapter.swapCursor(null);
            if (c != null && !c.isClosed()) c.close();
        }
    }

    @Override
    public boolean configureMenu(Menu menu) {
        // Hides the grid/list toggle in the playlist menu.
        MenuItem item2 = menu.findItem(R.id.grid_list_toggle);
        item2.setVisible(false);
        return false;
    }

    @Override
    public void relayout(Configuration newConfig) {

    }
}
