/*
 * OK-button handler for the unreadable-folder alert. It does nothing itself, and the alert dialog
 * closes after the click.
 */
package com.music.ampxnative.fragments;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    final FolderClickListener owner;

    ErrorDialogListener(FolderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
