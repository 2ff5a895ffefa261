/*
 * Handles OK on the new-playlist dialog. It reads the typed name and writes a playlist with that
 * name holding the one audio id; writePlaylist appends to the playlist if the name already exists.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;

final class NewPlaylistListener implements DialogInterface.OnClickListener {

    final EditText nameInput;
    final String audioId;
    final Context context;

    NewPlaylistListener(EditText nameInput, String audioId, Context context) {
        this.nameInput = nameInput;
        this.audioId = audioId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String playlistName = nameInput.getText().toString();
        ArrayList<String> audioIDs = new ArrayList<>();
        audioIDs.add(this.audioId);
        PlaylistUtil.writePlaylist(this.context, playlistName, audioIDs);
    }

};
