package com.music.ampxnative.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Generated art placeholders and a stable colour for each album or artist id.
 */
public class AlbumArtHelper {

    /**
     * Width and height of a placeholder, in pixels.
     */
    private static final int SIZE = 256;

    private static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFC0CA33,
            0xFFFDD835, 0xFFFFB300, 0xFFFB8C00, 0xFFF4511E, 0xFF6D4C41, 0xFF546E7A
    };

    /**
     * The same id always gives the same colour.
     */
    public static int colorForId(long id) {
        return COLORS[(int) Math.abs(id % COLORS.length)];
    }

    /**
     * A square of the album's colour, SIZE pixels wide and high.
     */
    public static Drawable albumDrawable(long albumId, Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorForId(albumId));
        drawable.setSize(SIZE, SIZE);
        return drawable;
    }

    public static Drawable artistDrawable(long artistId, Context context) {
        return albumDrawable(artistId, context);
    }

    /**
     * Draws the drawable at the given size; its bounds are put back afterwards, since it may also
     * be shown in a view.
     */
    public Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}
