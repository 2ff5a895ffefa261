/*
 * On any broadcast it receives, asks the playback service whether music is playing. It then shows
 * either the play or the pause button of the Playing1 screen and refreshes its track details.
 */
package com.music.ampxnative.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.music.ampxnative.util.MusicUtils;

class Playing1StateReceiver extends BroadcastReceiver {
 final Playing1 playing;

 Playing1StateReceiver(Playing1 playing) {
      this.playing = playing;
     }

  @Override
  public void onReceive(Context context, Intent intent) {
   // Starts as true, so if the service call throws, or the service reference is null, the pause
   // button is shown.
   boolean isplaying=true;
  	try {
		  isplaying = MusicUtils.service.isPlaying();
	  } catch (RemoteException| NullPointerException e) {
		  e.printStackTrace();
	  }
      if(isplaying) {
           // then the music is playing, so display the pause button
                    playing.playButton.setVisibility(View.GONE);
                    playing.pauseButton.setVisibility(View.VISIBLE);
              } else {
                  // else music is not playing, so display the play button
                    playing.playButton.setVisibility(View.VISIBLE);
                    playing.pauseButton.setVisibility(View.GONE);
              }
          
      playing.updateTrackInfo();
    }
  }
