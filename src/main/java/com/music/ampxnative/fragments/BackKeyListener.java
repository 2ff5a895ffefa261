/*
 * Handles the back key on the folder view. When the key is released while one folder's songs are
 * shown, it returns to the folder list and consumes the event; otherwise the event passes on.
 */
package com.music.ampxnative.fragments;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final FoldersFragment owner;

    BackKeyListener(FoldersFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (owner.browsingFolder) {
                owner.loadSongFolders();
                // loadSongFolders builds a new adapter, so it has to be attached again here.
                owner.recyclerView.setAdapter(owner.adapter);
                return true;
            }
            return false;
        } else return false;
    }
}
