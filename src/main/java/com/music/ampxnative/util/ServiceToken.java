package com.music.ampxnative.util;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * What MusicUtils.bindToService hands back: the context that bound and its connection, so
 * unbindFromService can undo that binding.
 */
public class ServiceToken {
    final Context context;
    final ServiceConnection connection;

    ServiceToken(Context context, ServiceConnection connection) {
        this.context = context;
        this.connection = connection;
    }
}
