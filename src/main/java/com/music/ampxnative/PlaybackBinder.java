package com.music.ampxnative;

import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Binder side of MediaPlaybackService. It holds the service only weakly, so a client that keeps
 * this binder does not keep the service alive. No method checks get() for null, so once the
 * service is collected every call throws NullPointerException.
 */
class PlaybackBinder extends MediaPlaybackStub {
    WeakReference<MediaPlaybackService> serviceRef;

    PlaybackBinder(MediaPlaybackService aService) {
        serviceRef = new WeakReference<>(aService);
    }

    /**
     * Returns the service's shuffleMode field, not a playback state.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        return this.serviceRef.get().shuffleMode;
    }

    @Override
    public boolean isRepeating() throws RemoteException {
        // Any non-zero foregroundState gives true, negative values included.
        if (this.serviceRef.get().foregroundState != 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPaused() throws RemoteException {
        // Answers with the service's isPlaying() result.
        return this.serviceRef.get().isPlaying();
    }

    @Override
    public boolean setShuffle(boolean shuffle) throws RemoteException {
        MediaPlaybackService.access$8600(this.serviceRef.get(), shuffle);
        return shuffle;
    }

    @Override
    public int getQueuePosition() throws RemoteException {
        // Returns the service's audio session id.
        return this.serviceRef.get().getAudioSessionId();
    }

    /**
     * Returns a queue index, not a size. With shuffle on, currentIndex is mapped through
     * shuffledIndices. For example, currentIndex 2 with shuffledIndices [4, 0, 3] gives 3.
     */
    @Override
    public int getQueueSize() throws RemoteException {
        int queuePos = 0;
        try {
            if (this.serviceRef.get().shuffleMode) {
                // Each element of shuffledIndices must be an Integer for this cast to succeed.
                queuePos = ((Integer) this.serviceRef.get().shuffledIndices.get(this.serviceRef.get().currentIndex)).intValue();
            } else {
                queuePos = this.serviceRef.get().currentIndex;
            }
        } catch (Exception e) {
            queuePos = this.serviceRef.get().currentIndex;
        }
        return queuePos;
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        return this.serviceRef.get().repeatMode;
    }

    @Override
    public int getShuffleMode() throws RemoteException {
        // Returns the service's queue size.
        return this.serviceRef.get().getQueueSize();
    }

    @Override
    public long getBufferedPosition() throws RemoteException {
        // Answers with the service's current playback position.
        return this.serviceRef.get().getPosition();
    }

    @Override
    public long getTrackId() throws RemoteException {
        // These track getters read the cached trackInfo fields directly, so they report whatever
        // trackInfo last held.
        return this.serviceRef.get().trackInfo.trackId;
    }

    @Override
    public long getAlbumId() throws RemoteException {
        // Answers with the service's getDuration() value.
        return this.serviceRef.get().getDuration();
    }

    @Override
    public String getTrackName() throws RemoteException {
        return this.serviceRef.get().trackInfo.trackName;
    }

    @Override
    public String getArtistName() throws RemoteException {
        return this.serviceRef.get().trackInfo.artistName;
    }

    @Override
    public String getAlbumName() throws RemoteException {
        return this.serviceRef.get().trackInfo.albumName;
    }

    @Override
    public long getPosition() throws RemoteException {
        return this.serviceRef.get().trackInfo.position;
    }

    @Override
    public long getDuration() throws RemoteException {
        return this.serviceRef.get().trackInfo.duration;
    }

    @Override
    public String getPath() throws RemoteException {
        return this.serviceRef.get().trackInfo.path;
    }

    @Override
    public String[] getQueue() throws RemoteException {
        // Copies into a new array of exactly the list's size, so the caller cannot change
        // playQueue through the result. An empty queue yields a zero-length array.
        ArrayList<String> playQueue = this.serviceRef.get().playQueue;
        int len = playQueue.size();
        String[] queue = new String[len];
        playQueue.toArray(queue);
        return queue;
    }

    @Override
    public void setQueue(String[] paths, int last) throws RemoteException {
        MediaPlaybackService.access$7500(this.serviceRef.get(), paths, last);
    }

    @Override
    public void insertTrack(String path, int index, int position) throws RemoteException {
        MediaPlaybackService.access$7300(this.serviceRef.get(), path, index, position);
    }

    @Override
    public void addToPlaylist(String path, int index) throws RemoteException {
        MediaPlaybackService.access$7200(this.serviceRef.get(), path, index);
    }

    @Override
    public void enqueueAll(String[] paths) throws RemoteException {
        MediaPlaybackService.access$7400(this.serviceRef.get(), paths);
    }

    @Override
    public void enqueue(String path) throws RemoteException {
        MediaPlaybackService.access$8000(this.serviceRef.get(), path);
    }

    @Override
    public void setQueuePosition(int index) throws RemoteException {
        MediaPlaybackService.access$6800(this.serviceRef.get(), index);
    }

    @Override
    public void seekTo(long position) throws RemoteException {
        MediaPlaybackService.access$7000(this.serviceRef.get(), position);
    }

    @Override
    public void removeAt(int index) throws RemoteException {
        // Writes index straight into currentIndex, with no range check here.
        this.serviceRef.get().currentIndex = index;
    }

    @Override
    public void setRange(int start, int end) throws RemoteException {
        MediaPlaybackService.access$6900(this.serviceRef.get(), start, end);
    }

    @Override
    public void seekToTime(long seconds) throws RemoteException {
        MediaPlaybackService.access$7900(this.serviceRef.get(), seconds);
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
        this.serviceRef.get().stop();
    }

    @Override
    public void prev() throws RemoteException {
        this.serviceRef.get().prev();
    }

    @Override
    public void next() throws RemoteException {
        this.serviceRef.get().next();
    }

    @Override
    public void toggleRepeat() throws RemoteException {
        this.serviceRef.get().toggleRepeat();
    }

    @Override
    public boolean isShuffling() throws RemoteException {
        return this.serviceRef.get().isShuffling();
    }

    @Override
    public void setRepeatMode(int repeatmode) throws RemoteException {
        this.serviceRef.get().setRepeatMode(repeatmode);
    }

    @Override
    public void toggleShuffle() throws RemoteException {
        this.serviceRef.get().toggleShuffle();
    }

    @Override
    public void clearQueue() throws RemoteException {
        this.serviceRef.get().clearQueue();
    }

    @Override
    public void reload() throws RemoteException {
        this.serviceRef.get().reload();
    }

    @Override
    public boolean hasNext() throws RemoteException {
        return this.serviceRef.get().hasNext();
    }

    @Override
    public void setShuffleMode(int shufflemode) throws RemoteException {
        this.serviceRef.get().setShuffleMode(shufflemode);
    }

    @Override
    public void removeTrack(String path) throws RemoteException {
        this.serviceRef.get().removeTrack(path);
    }

    @Override
    public void deleteTrack(String playpath) throws RemoteException {
        this.serviceRef.get().deleteTrack(playpath);
    }

    @Override
    public void openNext() throws RemoteException {
        this.serviceRef.get().openNext();
    }

    @Override
    public void release() throws RemoteException {
        // Both flags are always passed as true.
        MediaPlaybackService.access$7700(this.serviceRef.get(), true, true);
    }

    @Override
    public void removeFromPlaylist(String path) throws RemoteException {
        this.serviceRef.get().removeFromPlaylist(path);
    }

    /**
     * Unlike the other setQueue overload, this one declares no RemoteException.
     */
    @Override
    public void setQueue(String[] encodedqueue, String[] shufflelist) {
        this.serviceRef.get().setQueue(encodedqueue, shufflelist);
    }

    @Override
    public String getTrackInfo(String path) throws RemoteException {
        return this.serviceRef.get().getTrackInfo(path);
    }

    @Override
    public void renamePlaylist(String oldname, String newname) throws RemoteException {
        this.serviceRef.get().renamePlaylist(oldname, newname);
    }

    @Override
    public void quit() throws RemoteException {
        this.serviceRef.get().quit();
    }

    @Override
    public void setVolumeLevel(int volume) throws RemoteException {
        MediaPlaybackService.access$8400(this.serviceRef.get(), volume);
    }
}
