package com.music.ampxnative.util;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Loads the songs of one playlist, in play order, off the UI thread for MediaLibraryWatcher.
 */
public class MediaLoadTask extends AsyncTask<Integer, Void, ArrayList<MediaItem>> {

    final MediaLibraryWatcher owner;
    ResultListener listener;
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
        Cursor cursor = owner.context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId[0]),
                cols, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        ArrayList<MediaItem> items = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.songId = cursor.getLong(0);
                item.albumId = cursor.getLong(1);
                item.artistId = cursor.getLong(2);
                item.title = cursor.getString(3);
                item.artist = cursor.getString(4);
                item.album = cursor.getString(5);
                item.duration = cursor.getLong(6);
                items.add(item);
            }
            cursor.close();
        }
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
