/*
 * Negative-button handler for the create-playlist dialog; it does nothing, so no playlist is
 * created.
 */
package com.music.ampxnative.util;

import android.content.DialogInterface;

class PlaylistCreateCancelListener implements DialogInterface.OnClickListener{

    final PlaylistDialogs playlistDialogs;

    PlaylistCreateCancelListener(PlaylistDialogs dialog){
        this.playlistDialogs = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do Nothing
    }
}
