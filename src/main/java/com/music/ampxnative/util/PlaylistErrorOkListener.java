/*
 * OK handler for the no-playlists error dialog; it does nothing beyond closing with the button
 * press.
 */
package com.music.ampxnative.util;

import android.content.DialogInterface;

class PlaylistErrorOkListener implements DialogInterface.OnClickListener{

    final PlaylistDialogs playlistDialogs;

    PlaylistErrorOkListener(PlaylistDialogs dialog){
        this.playlistDialogs = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do Nothing
    }
}
