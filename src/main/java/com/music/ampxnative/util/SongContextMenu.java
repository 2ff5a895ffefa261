/*
 * Builds and shows a song context menu as soon as it is constructed, labelling entries from the
 * builder's string resource ids. A tap goes to ContextMenuItemListener, which calls back into the
 * package-private action methods here. A cancel goes to ContextMenuCancelListener, and both
 * listeners reset the builder. Each action passes the track id string on to MusicUtils,
 * PlaylistUtil or PlaylistDialogs, and delete asks for confirmation first.
 */
package com.music.ampxnative.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.R;

public class SongContextMenu {

    /**
     * These ids are what addItem stores. showMenu resolves them to titles, and
     * ContextMenuItemListener matches on those titles.
     */
    public static final int MENU_PLAY_ID = R.string.context_menu_play;
    public static final int MENU_ENQUEUE_ID = R.string.context_menu_enqueue;
    public static final int MENU_DELETE_ID = R.string.context_menu_delete;
    public static final int MENU_PLAYLIST_ID = R.string.context_menu_playlist;
    public static final int MENU_PLAY_NEXT_ID = R.string.context_menu_play_next;
    public static final int MENU_PLAYLIST_DELETE_ID = R.string.context_menu_playlist_delete;
    public static final int MENU_META_ID = R.string.context_menu_meta;
    public static final int MENU_SHARE_ID = R.string.context_menu_share;

    /**
     * Shows the menu at once. track is the builder's item id, which must parse as a non-negative
     * long.
     */
    SongContextMenu(ContextMenuBuilder builder, Context context, String track, StringCallback callback) {
        showMenu(builder, context, track, callback);
    }

    private void showMenu(ContextMenuBuilder builder, Context c, String track, StringCallback callback) {

        // Starts at -1 so a failed parse falls into the return below. For example, "42" gives 42
        // and a menu, while "abc" or "-3" shows nothing.
        long trackId = -1;
        try {
            trackId = Long.parseLong(track);
        } catch (NumberFormatException e) {
            // Not a numeric id; no menu is shown.
        }

        if (trackId < 0)
            return;

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(c);
        dialog.title(R.string.context_menu);

        // Titles follow insertion order. getItem returns -1 only for indexes outside the stored
        // range, which this loop never reaches.
        String[] titles = new String[builder.itemCount];
        for (int i = 0; i < builder.itemCount; i++) {
            titles[i] = c.getString(builder.getItem(i));
        }

        dialog.items(titles);
        dialog.itemsCallback(new ContextMenuItemListener(this, titles, c, track, callback, builder)).cancelListener(new ContextMenuCancelListener(this, builder));
        dialog.show();
    }

    final void playSong(String track, Context c) {
        MusicUtils.playAll(c, new String[]{track}, 0);
    }

    final void shareSong(String track, Context c) {
        MusicUtils.shareTrack(c, track);
    }

    final void playNextSong(String track, Context c) {
        MusicUtils.playNext(c, track);
    }

    final void addToPlaylist(String track, Context c) {
        // Long.valueOf parses the same string showMenu already accepted, so it does not throw
        // here.
        new PlaylistDialogs().showPlaylistOptions(Long.valueOf(track), c);
    }

    final void deletePlaylist(String track, Context c) {
        PlaylistUtil.deletePlaylist(c, Long.parseLong(track));
    }

    final void showMetadata(String track, Context c) {
        MusicUtils.showMetadata(c, track);
    }

    final void enqueueSong(String track, Context c) {
        MusicUtils.enqueue(c, track);
    }

    final void confirmDelete(String track, Context c, StringCallback callback) {
        // The callback is passed only to DeleteConfirmListener, so it runs only when the deletion
        // is confirmed.
        new MaterialDialog.Builder(c)
                .title(c.getString(R.string.confirm))
                .content(c.getString(R.string.suggest_delete))
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new DeleteConfirmListener(this, c, track, callback)).
                onNegative(new DeleteCancelListener(this)).show();
    }
}
