/*
 * Carries the target view and the source bitmap that ArtworkLoadTask blurs and displays.
 */
package com.music.ampxnative.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ArtworkParams {
	 public ImageView imageView;
	 public Bitmap bitmap;
	 final Playing2 playing;
     ArtworkParams(Playing2 playing){
    	 this.playing = playing;
     }
}
