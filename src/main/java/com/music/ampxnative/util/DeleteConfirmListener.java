/*
 * Handles the positive button of the delete confirmation. It deletes the track through MusicUtils,
 * then reports the track id to the optional callback.
 */
package com.music.ampxnative.util;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    final SongContextMenu songMenu;
    final Context context;
    final String track;
    final StringCallback callback;

    DeleteConfirmListener(SongContextMenu menu, Context context, String track, StringCallback callback){
        this.songMenu = menu;
        this.context = context;
        this.track = track;
        this.callback = callback;
    }

    @Override
    public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction action) {
        // On Delete
        MusicUtils.deleteTrack(context, track);
        // With a null callback the delete still runs. Otherwise the callback receives the same
        // track string that was deleted.
        if (callback != null) {
            callback.onResult(track);
        }
    }
}
