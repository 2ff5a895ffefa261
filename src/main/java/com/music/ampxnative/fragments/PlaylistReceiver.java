/*
 * On a playlistsupdated broadcast, asks the playlist fragment to restart its loader; any other
 * intent is ignored.
 */
package com.music.ampxnative.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaylistReceiver extends BroadcastReceiver {
    final PlaylistFragment owner;

    PlaylistReceiver(PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.music.ampxnative.state.playlistsupdated".equals(intent.getAction())) {
            owner.reload();
        }
    }
}
