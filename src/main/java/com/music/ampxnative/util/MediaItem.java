package com.music.ampxnative.util;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * One row of the library: a song, an album or an artist. Two items are equal when they carry the
 * same ids.
 */
public class MediaItem {

    public long songId;
    public long albumId;
    public long artistId;
    public String title;
    public String artist;
    public String album;
    /**
     * Milliseconds for a song; an album carries its release year here.
     */
    public long duration;
    public int trackCount;

    public MediaItem() {
    }

    /**
     * One song per row of (song id, album id, artist id, title, artist, album, duration); closes
     * the cursor. No cursor gives an empty list.
     */
    public static ArrayList<MediaItem> songs(Cursor cursor) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if (cursor == null) return items;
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
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaItem)) return false;
        MediaItem item = (MediaItem) o;
        return songId == item.songId && albumId == item.albumId && artistId == item.artistId;
    }

    @Override
    public int hashCode() {
        return (int) (31 * (31 * songId + albumId) + artistId);
    }
}
