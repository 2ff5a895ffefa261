/*
 * Keeps a playlist's media items current. Package fields are shared with DiffListener,
 * MediaContentObserver and ReloadRunnable. setCallback begins watching the external audio store
 * and stopWatching ends it. Each change leads, through the debounce in the observer, to reload.
 * reload runs a MediaLoadTask for the playlist id, and DiffListener sends the result to the
 * listener or the callback.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;

import java.util.ArrayList;

public class MediaLibraryWatcher {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;

    Context context;
    ResultListener listener;
    LoadListener callback;
    /**
     * The first result is passed on whole; after that, results are diffed against items.
     */
    boolean firstLoad = true;
    /**
     * The last loaded list, which DiffListener uses as the baseline for the next diff.
     */
    ArrayList<MediaItem> items = new ArrayList<>();
    private int playlistId;
    MediaLoadTask loadTask = new MediaLoadTask(this);
    private ContentObserver observer;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the debounced reload
     * runs on that thread.
     */
    Handler handler = new Handler();
    Runnable reloadTask = new ReloadRunnable(this);

    public MediaLibraryWatcher(Context context, int playlistId) {
        observer = new MediaContentObserver(this, new Handler());
        this.context = context;
        this.playlistId = playlistId;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setCallback(LoadListener callback) {
        this.callback = callback;
        Uri storeUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // true also watches URIs beneath the audio media URI.
        context.getContentResolver().registerContentObserver(storeUri, true, this.observer);
    }

    public void stopWatching() {
        this.callback = null;
        context.getContentResolver().unregisterContentObserver(this.observer);
    }

    public void reload() {
        // A reload requested while a task is running is dropped. The first reload goes ahead
        // because the initial task was never executed and so is not RUNNING.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask = new MediaLoadTask(this);
            loadTask.setListener(new DiffListener(this));
            loadTask.execute(playlistId);
        }
    }

}
