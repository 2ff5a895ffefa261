package com.music.ampxnative.util;

/**
 * What FFMPlayer reports to its owner: the track has finished, or it is ready to play.
 */
public interface PlaybackListener {
    void onCompletion();

    void onPrepared();
}
