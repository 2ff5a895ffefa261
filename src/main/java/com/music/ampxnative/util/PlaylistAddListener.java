/*
 * Adds one song to an existing playlist chosen from a list. The click position picks the playlist
 * name, the song id is written to it as a one-element list, and a broadcast tells listening
 * components to refresh their lists.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;

class PlaylistAddListener implements DialogInterface.OnClickListener{

    final PlaylistDialogs playlistDialogs;
    final ArrayList<String> playlists;
    final Context context;
    final long songId;

    PlaylistAddListener(PlaylistDialogs dialog, ArrayList<String> playlists, Context context, long songId){
        this.playlistDialogs = dialog;
        this.playlists = playlists;
        this.context = context;
        this.songId = songId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the tapped row, so playlists must be in the same order as the items shown in the
        // dialog.
        String playlistName = playlists.get(i) ;
        Toast.makeText(context, "Added to Playlist " + playlistName, Toast.LENGTH_SHORT).show();
        ArrayList<String> songIds = new ArrayList<String>();
        songIds.add(Long.toString(songId));
        PlaylistUtil.writePlaylist(context, playlistName, songIds);
        Intent refreshIntent = new Intent();
        // PlaylistCreateListener sends the same action string for the same refresh.
        refreshIntent.setAction("com.music.ampxnative.update.list");
        context.getApplicationContext().sendBroadcast(refreshIntent);
    }
}
