package com.music.ampxnative.util;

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
