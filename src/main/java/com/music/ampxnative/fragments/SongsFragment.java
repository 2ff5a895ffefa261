/*
 * Lists every song flagged as music, sorted by title, with a shuffle row at the top. onCreateView
 * sets a one-column layout once and calls reload. reload queries MediaStore, turns the cursor into
 * MediaItems and attaches a new SongListAdapter that reports clicks to this fragment. The songs
 * list and the adapter rows are offset by one, because row 0 is the shuffle header: song i sits at
 * row i+1. A long press opens a context menu whose callback, onResult, removes the matching row.
 */
package com.music.ampxnative.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.SongListAdapter;
import com.music.ampxnative.util.ContextMenuBuilder;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.StringCallback;

import java.util.ArrayList;

/**
 * Songs tab: every song by title under a "shuffle all" row. A tap plays the list from that song, a
 * long press opens the song menu, and a deleted song leaves the list.
 */
public class SongsFragment extends BaseFragment implements ItemClickListener, StringCallback {
    /**
     * Assigned in onCreateView before reload, because reload attaches the adapter to it.
     */
    RecyclerView recyclerView;
    SongListAdapter adapter;
    /**
     * Starts empty, so songIds and onResult work even before the first load. It holds the songs in
     * the same order as the rows.
     */
    ArrayList<MediaItem> songs = new ArrayList<>();

    public static SongsFragment newInstance() {
        return new SongsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.completeList);
        // The layout manager is set only here; reload swaps only the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reload();
        return rootView;
    }

    @Override
    public void reload() {
        // Without an attached activity there is no query, and the old list stays.
        if (getActivity() != null) {
            // The projection order must match the indices 0 to 6 that MediaItem.songs reads. Rows
            // not flagged as music are left out.
            songs = MediaItem.songs(MusicUtils.query(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION}, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC"));
            // Each reload builds a new adapter over the newly queried list.
            adapter = new SongListAdapter(songs);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The ids in list order, as playAll takes them.
     */
    final String[] songIds() {
        // No songs gives an empty array.
        String[] ids = new String[songs.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(songs.get(i).songId);
        }
        return ids;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row 0 is the shuffle header; song i sits at row i+1.
        if (position == 0) {
            MusicUtils.shuffleAll(getActivity(), songIds(), true);
        } else if (position > 0) {
            // Position 3 starts playback at index 2, the third song.
            MusicUtils.playAll(getActivity(), songIds(), position - 1);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The header row and negative positions get no menu. The item id passed to the menu is
        // what onResult later matches.
        if (position > 0)
            ContextMenuBuilder.create()
                    .addItem(R.string.context_menu_play)
                    .addItem(R.string.context_menu_play_next)
                    .addItem(R.string.context_menu_enqueue)
                    .addItem(R.string.context_menu_playlist)
                    .addItem(R.string.context_menu_share)
                    .addItem(R.string.context_menu_meta)
                    .addItem(R.string.context_menu_delete)
                    .setCallback(this)
                    .setItemId(String.valueOf(adapter.getItemId(position))).build(getActivity());
    }

    /**
     * A confirmed delete hands back the track id; its row leaves the list.
     */
    @Override
    public void onResult(String item) {
        for (int i = 0; i < songs.size(); i++) {
            // The callback delivers a String, so the ids are compared as text: songId 42 matches
            // "42".
            if (String.valueOf(songs.get(i).songId).equals(item)) {
                // The +1 skips the header, so songs index 0 removes row 1.
                adapter.removeItem(i + 1);
                // Stops at the first match, so at most one row is removed.
                return;
            }
        }
    }

    /**
     * The one-column list needs no change when the configuration changes.
     */
    @Override
    public void relayout(Configuration newConfig) {

    }

    @Override
    public boolean configureMenu(Menu menu) {
        MenuItem item2 = menu.findItem(R.id.grid_list_toggle);
        // This tab has only the list layout, so the grid/list toggle is hidden.
        item2.setVisible(false);
        return false;
    }
}
