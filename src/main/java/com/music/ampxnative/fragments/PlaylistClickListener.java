/*
 * A tap on a playlist row plays all of that playlist's songs from the first one. A long press
 * opens a context menu with a delete entry for that playlist. Both actions use the adapter's item
 * id at the tapped position as the playlist id.
 */
package com.music.ampxnative.fragments;

import android.view.View;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ContextMenuBuilder;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;

class PlaylistClickListener implements ItemClickListener {
    final PlaylistFragment owner;

    PlaylistClickListener(PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        String[] tracks = MusicUtils.getSongListForPlaylist(owner.getActivity(), owner.adapter.getItemId(position));
        MusicUtils.playAll(owner.getActivity(), tracks, 0);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The menu's item id is the playlist id as a decimal string.
        ContextMenuBuilder.create().addItem(R.string.context_menu_playlist_delete).setItemId(String.valueOf(owner.adapter.getItemId(position))).build(owner.getActivity());
    }
}
