/*
 * Runs the owning watcher's reload when the observer posts it.
 */
package com.music.ampxnative.util;

class ReloadRunnable implements Runnable {

    final MediaLibraryWatcher owner;

    ReloadRunnable(MediaLibraryWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.reload();
    }
}
