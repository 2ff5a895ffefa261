/*
 * Drives the add-to-playlist flow through chained dialogs. showPlaylistOptions offers create or
 * add, and PlaylistChoiceListener opens one of two dialogs. showCreatePlaylistDialog passes the
 * typed name to PlaylistCreateListener when confirm is pressed. showAddToPlaylistDialog lists the
 * stored playlist names and passes the tapped one to PlaylistAddListener. Each dialog is built and
 * shown at once and carries the song id forward; the class keeps no state of its own.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.music.ampxnative.R;

import java.util.ArrayList;

public class PlaylistDialogs{

    public void showPlaylistOptions(final long songId, final Context c) {

        // Item order matters: PlaylistChoiceListener treats position 0 as create and any other
        // position as add.
        String[] items = new String[2];
        items[0] = c.getString(R.string.context_menu_playlist_create);
        items[1] = c.getString(R.string.context_menu_playlist_add);

        final AlertDialog.Builder builder = new AlertDialog.Builder(c);

        builder.setTitle(R.string.context_menu);
        builder.setItems(items, new PlaylistChoiceListener(this, songId, c));

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void showCreatePlaylistDialog(final long songId, final Context c){
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // The same EditText goes to PlaylistCreateListener, which reads its text when confirm is
        // pressed.
        final EditText input = new EditText(c);

        builder.setMessage(R.string.context_menu_playlist_create_title);
        builder.setTitle(R.string.confirm);

        builder.setView(input);

        builder.setPositiveButton(R.string.confirm, new PlaylistCreateListener(this, input, c, songId));
        builder.setNegativeButton(R.string.cancel, new PlaylistCreateCancelListener(this));

        final AlertDialog a = builder.create();
        a.show();
    }

    protected void showAddToPlaylistDialog(final long songId, final Context c){
        ArrayList<String> playlistNames = PlaylistUtil.getPlaylistNames(c);
        AlertDialog.Builder builder = new AlertDialog.Builder(c);

        // With no stored playlists there is nothing to add to, so an error dialog is shown
        // instead, and its OK button does nothing further.
        if(playlistNames.size() == 0){
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.context_menu_playlist_error);
            builder.setPositiveButton(R.string.ok, new PlaylistErrorOkListener(this));
            builder.create().show();
        } else {

            // Copied in list order, so click position i maps to playlistNames.get(i) in
            // PlaylistAddListener.
            String[] items = new String[playlistNames.size()];
            for (int i = 0; i < playlistNames.size(); i++) {
                items[i] = playlistNames.get(i);
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(c, android.R.layout.select_dialog_item, items);
            builder.setTitle(R.string.context_menu_playlist_choose_title);
            builder.setAdapter(arrayAdapter, new PlaylistAddListener(this, playlistNames, c, songId));

            final AlertDialog playlistDialog = builder.create();
            playlistDialog.show();
        }

    }
}
