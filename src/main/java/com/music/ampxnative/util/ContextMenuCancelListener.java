/*
 * When the context menu is cancelled without a choice, clears the builder's items and callback so
 * the next menu starts empty.
 */
package com.music.ampxnative.util;

import android.content.DialogInterface;

class ContextMenuCancelListener implements DialogInterface.OnCancelListener {

    final SongContextMenu songMenu;
    final ContextMenuBuilder builder;

    ContextMenuCancelListener(SongContextMenu menu, ContextMenuBuilder builder){
        this.songMenu = menu;
        this.builder = builder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        builder.reset();
    }
}
