/*
 * Creates a playlist from the typed name with the given song as its only entry, then broadcasts a
 * refresh. If a playlist with that name already exists, it only shows a toast.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

class PlaylistCreateListener implements DialogInterface.OnClickListener{

    final PlaylistDialogs playlistDialogs;

    final EditText nameInput;
    final Context context;
    final long songId;

    PlaylistCreateListener(PlaylistDialogs dialog, EditText input, Context context, long songId){
        this.playlistDialogs = dialog;
        this.nameInput = input;
        this.context = context;
        this.songId = songId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameInput.getText().toString();
        // Any result other than -1 counts as an existing playlist, so the song is not added to it.
        if (PlaylistUtil.getPlaylistId(context, name) != -1) {
            Toast.makeText(context, "Playlist already exists", Toast.LENGTH_SHORT).show();

        } else {
            ArrayList<String> songIds = new ArrayList<String>();
            songIds.add(Long.toString(songId));
            PlaylistUtil.writePlaylist(context, name, songIds);
            // Sent through the application context with the same action PlaylistAddListener uses.
            Intent refreshIntent = new Intent();
            refreshIntent.setAction("com.music.ampxnative.update.list");
            context.getApplicationContext().sendBroadcast(refreshIntent);
        }
    }
}
