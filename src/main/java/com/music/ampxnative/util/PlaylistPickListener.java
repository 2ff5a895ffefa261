/*
 * Handles a pick in the cursor-backed playlist list by appending the audio id to the chosen
 * playlist.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

final class PlaylistPickListener implements DialogInterface.OnClickListener {

    final Context context;
    final Cursor cursor;
    final String audioId;

    PlaylistPickListener(Context context, Cursor cursor, String audioId) {
        this.context = context;
        this.cursor = cursor;
        this.audioId = audioId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // point the cursor at the picked row before reading its id
        cursor.moveToPosition(i);
        // Column 0 is the playlist _ID because showPlaylistDialog's cursor projects _ID first.
        PlaylistUtil.appendToPlaylist(this.context, cursor.getLong(0), this.audioId);
    }

}
