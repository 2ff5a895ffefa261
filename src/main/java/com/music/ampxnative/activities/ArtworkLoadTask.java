/*
 * Blurs a bitmap off the main thread and shows the result in an ImageView. doInBackground takes
 * one ArtworkParams, and blurArtwork records its view and blurs its bitmap through
 * BlurUtils.blurBitmap with 8f. onPostExecute then sets the result on the main thread.
 */
package com.music.ampxnative.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.music.ampxnative.util.BlurUtils;

class ArtworkLoadTask extends AsyncTask {

	final Playing2 playing;
	ArtworkLoadTask(Playing2 playing){
		this.playing = playing;
	}
	ImageView imageView;
	@Override
	protected Object doInBackground(Object[] sParams) {
		// Only the first parameter is read, and it must be an ArtworkParams for the cast.
		return blurArtwork((ArtworkParams) sParams[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showArtwork((Bitmap) result);
	}

	protected Bitmap blurArtwork(ArtworkParams... oParams) {
		ArtworkParams params = oParams[0];
		imageView=params.imageView;
        Bitmap bitmap=null;
        try {
            bitmap = BlurUtils.blurBitmap(playing.getBaseContext(), params.bitmap, 8f);
        } catch (Exception ex) {
            ex.printStackTrace();
            bitmap=params.bitmap;
        }
        return bitmap;

	}

	protected void showArtwork(Bitmap bmp) {
		super.onPostExecute(bmp);
		// imageView is set in blurArtwork and stays null when the params carried no view; then
		// nothing is shown.
		if(imageView!=null){
		imageView.setImageDrawable(new BitmapDrawable(playing.getResources(),bmp));
		}
	}
}
