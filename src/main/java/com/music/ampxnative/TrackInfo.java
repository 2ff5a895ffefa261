package com.music.ampxnative;

/**
 * The current track's MediaStore row as MediaPlaybackService last read it.
 */
class TrackInfo {
    long id;
    /**
     * Holds the album id.
     */
    long position;
    /**
     * Holds the artist id.
     */
    long size;
    String path;
    String title;
    String artist;
    String album;

    TrackInfo(MediaPlaybackService service) {
    }
}
