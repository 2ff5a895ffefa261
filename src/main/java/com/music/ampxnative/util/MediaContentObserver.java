/*
 * Watches the media store for changes and debounces them into a single reload of the owning
 * MediaLibraryWatcher.
 */
package com.music.ampxnative.util;

import android.database.ContentObserver;
import android.os.Handler;

class MediaContentObserver extends ContentObserver {

    final MediaLibraryWatcher owner;

    MediaContentObserver(MediaLibraryWatcher owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Cancelling the pending reload before posting again means a burst of changes triggers one
        // reload, 500 ms after the last change.
        this.owner.handler.removeCallbacks(this.owner.reloadTask);
        this.owner.handler.postDelayed(this.owner.reloadTask, 500);
    }
}
