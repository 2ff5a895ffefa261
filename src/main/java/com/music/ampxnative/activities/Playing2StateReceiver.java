package com.music.ampxnative.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.music.ampxnative.util.MusicUtils;

/**
 * Shows the play or pause button according to the playback state
 * and refreshes the now playing screen.
 */
 class Playing2StateReceiver extends BroadcastReceiver {
 final Playing2 playing;

 Playing2StateReceiver(Playing2 playing) {
      this.playing = playing;
     }

  @Override
  public void onReceive(Context context, Intent intent) {
   // Starts as true, so a RemoteException from isPlaying leaves the pause button showing.
   boolean isplaying = true;
      try {
          isplaying = MusicUtils.service.isPlaying();
      } catch (RemoteException e) {
          e.printStackTrace();
      }
      if(isplaying) {

           //then the music is playing, so display the pause button
                    playing.playButton.setVisibility(View.GONE);
                    playing.pauseButton.setVisibility(View.VISIBLE);
              } else {
                  // else music is not playing, so display the play button
                    playing.playButton.setVisibility(View.VISIBLE);
                    playing.pauseButton.setVisibility(View.GONE);
              }
          // Called on every broadcast, whatever the playback state.
          playing.refreshNowPlaying();
    }
  }
