/*
 * Negative-button handler for the delete confirmation. It does nothing, so declining neither
 * deletes the track nor calls the callback.
 */
package com.music.ampxnative.util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {

    final SongContextMenu songMenu;

    DeleteCancelListener(SongContextMenu menu){
        this.songMenu = menu;
    }

    @Override
    public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction action) {
        // Nothing to do when deletion is declined
    }
}
