/*
 * Routes the first playlist menu choice. Position 0 opens the create-playlist dialog and any other
 * position opens the add-to-existing dialog, matching the item order set in showPlaylistOptions.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.content.DialogInterface;

class PlaylistChoiceListener implements DialogInterface.OnClickListener{

    final PlaylistDialogs playlistDialogs;
    final long songId;
    final Context context;

    PlaylistChoiceListener(PlaylistDialogs dialog, long songId, Context context){
        this.playlistDialogs = dialog;
        this.songId = songId;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == 0){
            playlistDialogs.showCreatePlaylistDialog(songId, context);
        }else{
            playlistDialogs.showAddToPlaylistDialog(songId, context);
        }
    }
}
