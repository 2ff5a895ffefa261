/*
 * Loads one playlist's members from MediaStore off the UI thread, turns the rows into MediaItems
 * through MediaItem.songs and keeps their song ids as strings. onPostExecute then hands the items,
 * and after them the ids, to the listener on the UI thread, so setListener has to be called before
 * the task finishes.
 */
package com.music.ampxnative.util;

import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Loads the songs of one playlist, in play order, off the UI thread for MediaLibraryWatcher.
 */
public class MediaLoadTask extends AsyncTask<Integer, Void, ArrayList<MediaItem>> {

    final MediaLibraryWatcher owner;
    ResultListener listener;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask orders the two, so the UI
     * thread sees the finished array.
     */
    String[] ids;

    /**
     * The watcher's context may not be set yet here; it is read only in doInBackground.
     */
    public MediaLoadTask(MediaLibraryWatcher owner) {
        this.owner = owner;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Integer... playlistId) {
        String[] cols = {
                MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.ALBUM_ID,
                MediaStore.Audio.Playlists.Members.ARTIST_ID,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.ALBUM,
                MediaStore.Audio.Playlists.Members.DURATION
        };
        // Only playlistId[0] is used, and rows come sorted by PLAY_ORDER, so position i in items
        // is the i-th track played.
        ArrayList<MediaItem> items = MediaItem.songs(owner.context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId[0]),
                cols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER));
        // One id per item, in the same order: items with songIds 12 and 7 give {"12", "7"}.
        ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(items.get(i).songId);
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> items) {
        listener.onItemsLoaded(items);
        listener.onIdsLoaded(ids);
    }
}
