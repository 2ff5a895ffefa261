/*
 * Requeries the album's tracks whenever the watched cursor reports a change, posting on the
 * handler passed in.
 */
package com.music.ampxnative.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class CursorChangeObserver extends ContentObserver {

    final AlbumTrackAdapter adapter;


    public CursorChangeObserver(AlbumTrackAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean self) {
        super.onChange(self);
        // changeCursor closes the old cursor and notifies the adapter.
        adapter.cursorValid = true;
        adapter.changeCursor(adapter.queryTracks());
        adapter.notifyDataSetChanged();
    }
}
