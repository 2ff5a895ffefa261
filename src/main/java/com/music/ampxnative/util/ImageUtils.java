package com.music.ampxnative.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Bitmap helpers: palette-derived colors, sampled decoding, unbinding and recycling view bitmaps,
 * and scaling.
 */
public class ImageUtils {
    boolean enabled = false;

    public void setEnabled(boolean b){
        enabled = b;
    }

    /**
     * Returns {background, title text, body text}. Tries the vibrant swatch, then dark muted. A
     * null palette or no swatch keeps the defaults set here.
     */
    public int[] getVibrantColors(Palette p){
        int[] colors = new int[3];
        colors[0] = Color.parseColor("#66000000"); //backgroundColor
        colors[2] = Color.WHITE;  //bodyTextColor
        colors[1] = Color.WHITE; //titleTextColor

        Palette.Swatch textSwatch;
        if(p != null){
            textSwatch = p.getVibrantSwatch();
            if(textSwatch == null)
                textSwatch = p.getDarkMutedSwatch(); //backup plan

            if(textSwatch == null){
                colors[0] = Color.parseColor("#66000000"); //backgroundColor

                colors[2] = Color.WHITE;  //bodyTextColor
                colors[1] = Color.WHITE; //titleTextColor
            }else{
                colors[0] = textSwatch.getRgb(); //backgroundColor
                colors[1] = textSwatch.getTitleTextColor(); //titleTextColor
                colors[2] = textSwatch.getBodyTextColor();  //bodyTextColor
            }
        }
        return colors;
    }

    /**
     * Same array layout as getVibrantColors. Tries dark vibrant, dark muted, then light muted. If
     * none exist, the background comes from the light vibrant color with a fixed fallback, and
     * both text colors stay white.
     */
    public int[] getDarkVibrantColors(Palette p){
        int[] colors = new int[3];
        colors[0] = Color.parseColor("#66000000"); //backgroundColor
        colors[2] = Color.WHITE;  //bodyTextColor
        colors[1] = Color.WHITE; //titleTextColor

        Palette.Swatch textSwatch;
        if(p != null){
            textSwatch = p.getDarkVibrantSwatch();
            if(textSwatch == null)
                textSwatch = p.getDarkMutedSwatch(); //backup plan
            if(textSwatch == null)
                textSwatch = p.getLightMutedSwatch();//backup plan
            if(textSwatch == null){ //fall back to the light vibrant color
                colors[0] = p.getLightVibrantColor(Color.parseColor("#607D8B"));
                colors[2] = Color.WHITE;  //bodyTextColor
                colors[1] = Color.WHITE; //titleTextColor
            }else{
                colors[0] = textSwatch.getRgb(); //backgroundColor
                colors[1] = textSwatch.getTitleTextColor(); //titleTextColor
                colors[2] = textSwatch.getBodyTextColor();  //bodyTextColor
            }
        }
        return colors;
    }

    /**
     * Needs options filled by a bounds-only decode. Returns the largest power of two that keeps
     * both halved sides above the request. Example: 4000x3000 with 500x500 requested gives halves
     * 2000x1500. Sizes 1 and 2 pass, and at 4 the half width 500 is not above 500, so 4 is
     * returned and decoding yields 1000x750.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size stay at 1; nothing is upscaled.
        if(height > reqHeight || width > reqWidth){

            final int halfHeight = height/2;
            final int halfWidth = width/2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth){
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Two-pass decode: the first pass only fills outWidth/outHeight, and the second decodes at the
     * computed sample size.
     */
    public Bitmap decodeSampledResource(Resources res, int resId,
                                        int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode this returns null; only options is read afterwards.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inJustDecodeBounds must be false again or the second call returns no bitmap. RGB_565
        // takes 2 bytes per pixel instead of 4 and has no alpha. Dithering softens the banding
        // from the reduced color depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Same two-pass decode over the whole array. A null array throws on length.
     */
    public Bitmap decodeSampledByteArray(byte[] bitmapdata, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        return BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);
    }

    /**
     * Same two-pass decode; the file is read twice.
     */
    public Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * rootView must be an ImageView or the cast throws. Returns early unless the drawable is a
     * BitmapDrawable, which includes a null drawable.
     */
    public final void recycleViewBitmap(View rootView, Bitmap newBitmap) {
        // Make sure ImageView has a drawable attached.
        Drawable imageDrawable = ((ImageView) rootView).getDrawable();
        if (!(imageDrawable instanceof BitmapDrawable)) return;
        // Get the bitmap from the drawable.
        Bitmap recycledBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        // Unbind bitmap from view.
        recycleViewTree(rootView);
        // Request view to release internal references to bitmap.
        ((ImageView) rootView).setImageBitmap(null);
        // Recycle the bitmap if we can.
        if (recycledBitmap != null && !recycledBitmap.isRecycled() && !recycledBitmap.equals(newBitmap)) {
            // Recycled only after the view has dropped it, so it is never drawn recycled. The
            // bitmap about to be shown is kept.
            recycledBitmap.recycle();
        }
    }

    /**
     * Same as recycleViewBitmap, taking an ImageView so no cast is needed.
     */
    public final void recycleImageViewBitmap(ImageView imageView, Bitmap newBitmap) {
        // Make sure ImageView has a drawable attached.
        Drawable imageDrawable = imageView.getDrawable();
        if (!(imageDrawable instanceof BitmapDrawable)) return;
        // Get the bitmap from the drawable.
        Bitmap recycledBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        // Unbind bitmap from view.
        recycleViewTree(imageView);
        // Request view to release internal references to bitmap.
        imageView.setImageBitmap(null);
        // Recycle the bitmap if we can.
        if (recycledBitmap != null && !recycledBitmap.isRecycled() && !recycledBitmap.equals(newBitmap)) {
            recycledBitmap.recycle();
        }
    }

    /**
     * Like recycleViewBitmap but always recycles the current bitmap, so nothing else may still be
     * showing it.
     */
    public final void recycleView(View rootView) {
        // Make sure ImageView has a drawable attached.
        Drawable imageDrawable = ((ImageView) rootView).getDrawable();
        if (!(imageDrawable instanceof BitmapDrawable)) return;
        // Get the bitmap from the drawable.
        Bitmap recycledBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        // Unbind bitmap from view.
        recycleViewTree(rootView);
        // Request view to release internal references to bitmap.
        ((ImageView) rootView).setImageBitmap(null);
        // Recycle the bitmap if we can.
        if (recycledBitmap != null && !recycledBitmap.isRecycled()) {
            recycledBitmap.recycle();
        }
    }

    /**
     * ImageView form of recycleView.
     */
    public final void recycleImageView(ImageView imageView) {
        // Make sure ImageView has a drawable attached.
        Drawable imageDrawable = imageView.getDrawable();
        if (!(imageDrawable instanceof BitmapDrawable)) return;
        // Get the bitmap from the drawable.
        Bitmap recycledBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        // Unbind bitmap from view.
        recycleViewTree(imageView);
        // Request view to release internal references to bitmap.
        imageView.setImageBitmap(null);
        // Recycle the bitmap if we can.
        if (recycledBitmap != null && !recycledBitmap.isRecycled()) {
            recycledBitmap.recycle();
        }
    }

    /**
     * rootView must be an ImageView. Returns false when there is no bitmap to check.
     */
    public final boolean isRecycledImage(View rootView) {
        // Make sure ImageView has a drawable attached.
        Drawable imageDrawable = ((ImageView) rootView).getDrawable();
        if (!(imageDrawable instanceof BitmapDrawable)) return false;
        // Get the bitmap from the drawable.
        Bitmap bitmap = ((BitmapDrawable) imageDrawable).getBitmap();
        if(bitmap != null)
            return bitmap.isRecycled();
        else
            return false;
    }

    /*
        Unbinds bitmap from any and all views to make sure we can fully
        recycle that bitmap.
     */
    public final void recycleViewTree(View rootView) {
        // Unbind view from background drawable.
        if (rootView.getBackground() != null) {
            // Clearing the callback stops the background drawable referring back to this view.
            rootView.getBackground().setCallback(null);
        }
        // Check for view group that may contain other views that we may
        // need to unbind.
        if (rootView instanceof ViewGroup) {
            // Recurse for each child.
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                // Children are unbound before removeAllViews, because afterwards getChildCount is
                // 0.
                recycleViewTree(((ViewGroup) rootView).getChildAt(i));
            }
            // Remove all the children.
            ((ViewGroup) rootView).removeAllViews();
            // Unbind from background resource.
            rootView.setBackgroundResource(0);
        }
    }

    /**
     * Recycles bm, which must not be used afterwards, unless bm itself is returned (same size on an
     * immutable bitmap). Example: 200x100 scaled to 100x100 gives factors 0.5 and 1.0.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // The filter flag is false, so scaling does no bilinear filtering.
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (resizedBitmap != bm) bm.recycle();

        return resizedBitmap;
    }
}
