/*
 * When the observed cursor reports a change, this runs ArtistTracksAdapter's query again and
 * installs the fresh cursor through changeCursor, which closes the old one.
 */
package com.music.ampxnative.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class ArtistTracksObserver extends ContentObserver
{
    final ArtistTracksAdapter owner;

    public ArtistTracksObserver(final ArtistTracksAdapter owner,
                                final Handler handler)
    {
        super(handler);
        this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        // Returning true makes it react to changes made by the app itself as well.
        return true;
    }

    @Override
    public void onChange(final boolean selfChange)
    {
        super.onChange(selfChange);
        // This is set before changeCursor, and swapCursor then sets it again according to whether
        // the new query returned a cursor.
        owner.cursorValid = true;

        owner.changeCursor(owner.queryTracks());
        owner.notifyDataSetChanged();
    }
}
