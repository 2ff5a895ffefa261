/*
 * Handles a tap in the song context menu. It looks up the tapped title, compares it with each menu
 * string resource, and calls the matching SongContextMenu action with the track id. Afterwards it
 * resets the builder, whether or not any title matched.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.R;

class ContextMenuItemListener implements MaterialDialog.ListCallback {

    final SongContextMenu songMenu;
    final String[] items;
    final String track;
    final Context context;
    final StringCallback callback;
    final ContextMenuBuilder builder;

    ContextMenuItemListener(SongContextMenu menu, String[] titles, Context context, String track, StringCallback callback, ContextMenuBuilder builder){
        this.songMenu = menu;
        this.items = titles;
        this.context = context;
        this.track = track;
        this.callback = callback;
        this.builder = builder;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which indexes the titles array built in SongContextMenu.showMenu, so items and the shown
        // list share one order.
        String result = items[which];
        // Matching is by resolved text, so if two resources resolve to the same text, only the
        // first matching branch in this chain runs.
        if (context.getString(R.string.context_menu_play).equals(result)) {
            songMenu.playSong(track, context);
        } else if (context.getString(R.string.context_menu_enqueue).equals(result)) {
            songMenu.enqueueSong(track, context);
        } else if (context.getString(R.string.context_menu_delete).equals(result)) {
            songMenu.confirmDelete(track, context, callback);
        } else if (context.getString(R.string.context_menu_play_next).equals(result)) {
            songMenu.playNextSong(track, context);
        } else if (context.getString(R.string.context_menu_playlist).equals(result)) {
            songMenu.addToPlaylist(track, context);
        } else if (context.getString(R.string.context_menu_playlist_delete).equals(result)) {
            songMenu.deletePlaylist(track, context);
        } else if (context.getString(R.string.context_menu_meta).equals(result)) {
            songMenu.showMetadata(track, context);
        } else if (context.getString(R.string.context_menu_share).equals(result)) {
            songMenu.shareSong(track, context);
        }
        // Runs after every selection so the shared builder carries no items into the next menu.
        builder.reset();
    }
}
