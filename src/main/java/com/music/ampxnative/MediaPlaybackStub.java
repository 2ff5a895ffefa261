package com.music.ampxnative;

import android.os.Binder;

/**
 * Binder base of the service's interface. The service runs in the app's process, so a bound
 * client gets this very object and casts it; no AIDL marshalling is needed.
 */
abstract class MediaPlaybackStub extends Binder implements IMediaPlaybackService {
}
