/*
 * Defines the calls screens make on the playback service: transport control and state queries,
 * reading and editing the play queue, the current track's metadata, and settings such as repeat,
 * shuffle, volume, sleep timer, scrobbling and equalizer.
 */
package com.music.ampxnative;

import android.os.RemoteException;

/**
 * What clients hold as MusicUtils.service: the operations of MediaPlaybackService, served in
 * process by PlaybackBinder. Every call throws RemoteException, as a remote binder's would.
 */
public interface IMediaPlaybackService {
    boolean isPlaying() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isPreparing() throws RemoteException;

    boolean hasTrack() throws RemoteException;

    boolean hasQueue() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void prev() throws RemoteException;

    void next() throws RemoteException;

    void quit() throws RemoteException;

    void seek(long position) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setRepeatMode(int repeatmode) throws RemoteException;

    boolean isShuffling() throws RemoteException;

    boolean setShuffle(boolean shuffle) throws RemoteException;

    int getQueueSize() throws RemoteException;

    int getQueuePosition() throws RemoteException;

    long getAudioId() throws RemoteException;

    long getAlbumId() throws RemoteException;

    String getTrackName() throws RemoteException;

    String getArtistName() throws RemoteException;

    String getAlbumName() throws RemoteException;

    String getPath() throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    /**
     * QueueActivity parses each entry as a MediaStore audio _ID in decimal text. It takes an
     * entry's array index as its queue index, the same numbering getQueuePosition uses.
     */
    String[] getQueue() throws RemoteException;

    void setQueue(String[] list, int position) throws RemoteException;

    /**
     * When a queue row is tapped, QueueActivity calls this with the row index and then calls
     * reload().
     */
    void setQueuePosition(int index) throws RemoteException;

    void playSingle(String trackId, int position) throws RemoteException;

    void insertTrack(String trackId, int position, int insertPosition) throws RemoteException;

    void enqueueAll(String[] list) throws RemoteException;

    void enqueue(String trackId) throws RemoteException;

    void queueNext(String trackId) throws RemoteException;

    /**
     * QueueActivity only passes neighbouring indices. To move an entry by more than one place it
     * repeats the call, as in (5, 4) then (4, 3) to move entry 5 to index 3.
     */
    void swapQueueItems(int first, int second) throws RemoteException;

    /**
     * Takes the song id as text, not a queue index. QueueActivity rereads getQueuePosition
     * afterwards instead of working out the new current index itself.
     */
    void removeTrack(String trackId) throws RemoteException;

    void deleteTrack(String trackId) throws RemoteException;

    void reshuffle() throws RemoteException;

    void reload() throws RemoteException;

    void setVolumeLevel(int volume) throws RemoteException;

    void setSleepTimer(int duration) throws RemoteException;

    void setScrobbleType(int type) throws RemoteException;

    void applyEqualizerSettings() throws RemoteException;

    void open(String path) throws RemoteException;

    String getValue(String key) throws RemoteException;

    void setValue(String key, String value) throws RemoteException;

    void commitEdits() throws RemoteException;
}
