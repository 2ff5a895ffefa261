package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Stand-in for the RenderScript support library's Allocation: the pixels of a bitmap, made from it
 * and copied back into one.
 */
public class Allocation {

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** An allocation holding the bitmap's pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(bitmap);
    }

    /** Frees the native resources; the stand-in holds none. */
    public void destroy() {
    }

    /** Writes the pixels into the bitmap. */
    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
