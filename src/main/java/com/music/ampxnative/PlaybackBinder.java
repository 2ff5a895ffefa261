/*
 * Forwards playback, queue, track-info, volume, timer, equalizer and tag-editing calls from the
 * MediaPlaybackStub methods to a MediaPlaybackService. The service is reached only through a weak
 * reference, and each method calls get() again on every invocation, so this class caches no
 * service state. Most methods are single delegations to a service method. Others read service
 * fields such as shuffleMode, repeatMode, preparing, trackInfo and playQueue directly, or write
 * scrobbleType. getQueuePosition combines shuffleMode, shuffledIndices and currentIndex to report
 * a position.
 */
package com.music.ampxnative;

import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PlaybackBinder extends MediaPlaybackStub {
    /**
     * Weak, so this binder does not by itself keep the service reachable; get() returns null once
     * the service has been collected, and every method dereferences the result directly, so each
     * call requires the service to still be alive.
     */
    WeakReference<MediaPlaybackService> serviceRef;

    PlaybackBinder(MediaPlaybackService service) {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return this.serviceRef.get().isPlaying();
    }

    @Override
    public boolean isPaused() throws RemoteException {
        // Paused means a track is loaded but not playing.
        return !this.serviceRef.get().isPlaying() && this.serviceRef.get().isPrepared();
    }

    @Override
    public boolean isPreparing() throws RemoteException {
        // Reads the service's preparing field directly rather than asking the service through a
        // method.
        return this.serviceRef.get().preparing;
    }

    @Override
    public boolean hasTrack() throws RemoteException {
        // A loaded track is judged by isPrepared, the same test isPaused uses for its second
        // condition, so the two methods agree on what counts as loaded.
        return this.serviceRef.get().isPrepared();
    }

    @Override
    public boolean hasQueue() throws RemoteException {
        return this.serviceRef.get().getQueueSize() > 0;
    }

    @Override
    public boolean setShuffle(boolean shuffle) throws RemoteException {
        this.serviceRef.get().applyShuffle(shuffle);
        // Returns the requested flag as passed in, not a value read back from the service after
        // applyShuffle has run.
        return shuffle;
    }

    @Override
    public int getAudioSessionId() throws RemoteException {
        return this.serviceRef.get().getAudioSessionId();
    }

    /**
     * Returns the queue index of the current track. With shuffle on, currentIndex is mapped through
     * shuffledIndices. For example, currentIndex 2 with shuffledIndices [4, 0, 3] gives 3.
     */
    @Override
    public int getQueuePosition() throws RemoteException {
        int queuePos = 0;
        try {
            if (this.serviceRef.get().shuffleMode) {
                // Looks up the shuffled position by using currentIndex as an index into
                // shuffledIndices; this throws if currentIndex is outside that list's range or if
                // the list is null.
                queuePos = this.serviceRef.get().shuffledIndices.get(this.serviceRef.get().currentIndex);
            } else {
                queuePos = this.serviceRef.get().currentIndex;
            }
        } catch (Exception e) {
            // Any exception from the lookup falls back to the unmapped index, e.g. currentIndex 5
            // with a three-entry shuffledIndices returns 5.
            queuePos = this.serviceRef.get().currentIndex;
        }
        return queuePos;
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        return this.serviceRef.get().repeatMode;
    }

    @Override
    public int getQueueSize() throws RemoteException {
        return this.serviceRef.get().getQueueSize();
    }

    @Override
    public long getAudioId() throws RemoteException {
        // The id, album and name getters read the cached trackInfo fields directly, so they report
        // whatever trackInfo last held.
        return this.serviceRef.get().trackInfo.id;
    }

    @Override
    public long getAlbumId() throws RemoteException {
        return this.serviceRef.get().trackInfo.albumId;
    }

    @Override
    public String getTrackName() throws RemoteException {
        return this.serviceRef.get().trackInfo.title;
    }

    @Override
    public String getArtistName() throws RemoteException {
        return this.serviceRef.get().trackInfo.artist;
    }

    @Override
    public String getAlbumName() throws RemoteException {
        return this.serviceRef.get().trackInfo.album;
    }

    @Override
    public long getPosition() throws RemoteException {
        return this.serviceRef.get().getPosition();
    }

    @Override
    public long getDuration() throws RemoteException {
        return this.serviceRef.get().getDuration();
    }

    @Override
    public String getPath() throws RemoteException {
        return this.serviceRef.get().trackInfo.path;
    }

    @Override
    public String[] getQueue() throws RemoteException {
        ArrayList<String> playQueue = this.serviceRef.get().playQueue;
        // Sizing the array to the queue lets toArray fill it in place, and the caller gets a
        // separate array, so writing into it leaves playQueue unchanged; an empty queue yields a
        // zero-length array.
        int len = playQueue.size();
        String[] queue = new String[len];
        playQueue.toArray(queue);
        return queue;
    }

    @Override
    public void setQueue(String[] list, int position) throws RemoteException {
        this.serviceRef.get().setQueue(list, position);
    }

    @Override
    public void insertTrack(String trackId, int position, int insertPosition) throws RemoteException {
        this.serviceRef.get().insertTrack(trackId, position, insertPosition);
    }

    @Override
    public void playSingle(String trackId, int position) throws RemoteException {
        this.serviceRef.get().playSingle(trackId, position);
    }

    @Override
    public void enqueueAll(String[] list) throws RemoteException {
        this.serviceRef.get().appendTracks(list);
    }

    @Override
    public void enqueue(String trackId) throws RemoteException {
        this.serviceRef.get().enqueueTrack(trackId);
    }

    @Override
    public void queueNext(String trackId) throws RemoteException {
        this.serviceRef.get().queueNext(trackId);
    }

    @Override
    public void setQueuePosition(int index) throws RemoteException {
        // The index reaches setCurrentIndex unmapped, while getQueuePosition reports a
        // shuffle-mapped index when shuffleMode is on.
        this.serviceRef.get().setCurrentIndex(index);
    }

    @Override
    public void seek(long position) throws RemoteException {
        this.serviceRef.get().seekTo(position);
    }

    @Override
    public void swapQueueItems(int first, int second) throws RemoteException {
        this.serviceRef.get().swapQueueItems(first, second);
    }

    @Override
    public void play() throws RemoteException {
        this.serviceRef.get().play();
    }

    @Override
    public void pause() throws RemoteException {
        this.serviceRef.get().pause();
    }

    @Override
    public void stop() throws RemoteException {
        this.serviceRef.get().stopPlayback();
    }

    @Override
    public void prev() throws RemoteException {
        this.serviceRef.get().playPrevious();
    }

    @Override
    public void next() throws RemoteException {
        this.serviceRef.get().playNext();
    }

    @Override
    public boolean isShuffling() throws RemoteException {
        return this.serviceRef.get().shuffleMode;
    }

    @Override
    public void setRepeatMode(int repeatmode) throws RemoteException {
        this.serviceRef.get().setRepeatMode(repeatmode);
    }

    @Override
    public void reload() throws RemoteException {
        // Only reopens the current track through openCurrentTrack; play is not called here.
        this.serviceRef.get().openCurrentTrack();
    }

    @Override
    public void removeTrack(String trackId) throws RemoteException {
        // The id must be a decimal long: Long.parseLong throws NumberFormatException for null,
        // empty or non-numeric strings before the service is reached, whereas deleteTrack below
        // passes its string unparsed.
        this.serviceRef.get().removeTrack(Long.parseLong(trackId));
    }

    @Override
    public void deleteTrack(String trackId) throws RemoteException {
        this.serviceRef.get().deleteTrack(trackId);
    }

    @Override
    public void reshuffle() throws RemoteException {
        // Unlike setShuffle, which goes through applyShuffle, this calls setShuffleEnabled with
        // both arguments true.
        this.serviceRef.get().setShuffleEnabled(true, true);
    }

    @Override
    public void quit() throws RemoteException {
        // Calls the service's own stopSelf, while stop above calls stopPlayback.
        this.serviceRef.get().stopSelf();
    }

    @Override
    public void setVolumeLevel(int volume) throws RemoteException {
        this.serviceRef.get().setVolume(volume);
    }

    @Override
    public void setSleepTimer(int duration) throws RemoteException {
        this.serviceRef.get().startSleepTimer(duration);
    }

    @Override
    public void setScrobbleType(int type) throws RemoteException {
        // Written straight into the service's field with no range check on the int.
        this.serviceRef.get().scrobbleType = type;
    }

    @Override
    public void applyEqualizerSettings() throws RemoteException {
        this.serviceRef.get().applyEqualizerSettings();
    }

    @Override
    public void open(String path) throws RemoteException {
        // This binder keeps no tag state between open, getValue, setValue and commitEdits; each
        // one forwards directly to the matching tag method on the service.
        this.serviceRef.get().openTags(path);
    }

    @Override
    public String getValue(String key) throws RemoteException {
        return this.serviceRef.get().getTagValue(key);
    }

    @Override
    public void setValue(String key, String value) throws RemoteException {
        this.serviceRef.get().setTagValue(key, value);
    }

    @Override
    public void commitEdits() throws RemoteException {
        this.serviceRef.get().commitTags();
    }
}
