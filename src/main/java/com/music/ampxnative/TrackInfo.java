package com.music.ampxnative;

/**
 * The current track's MediaStore row as MediaPlaybackService last read it.
 */
class TrackInfo {
    long id;
    long albumId;
    long artistId;
    String path;
    String title;
    String artist;
    String album;

    TrackInfo(MediaPlaybackService service) {
    }
}
