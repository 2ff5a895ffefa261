package com.music.ampxnative.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.music.ampxnative.MediaPlaybackService;

/**
 * Turns media-button presses into the playback service's actions: play/pause toggle, next,
 * previous and pause.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Each press arrives as a down and an up event; only the down acts.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return;
        String action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = MediaPlaybackService.ACTION_PLAY_PAUSE_TOGGLE;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = MediaPlaybackService.ACTION_NEXT;
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = MediaPlaybackService.ACTION_PREVIOUS;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                action = MediaPlaybackService.ACTION_PAUSE;
                break;
            default:
                return;
        }
        context.startService(new Intent(context, MediaPlaybackService.class).setAction(action));
    }
}
