/*
 * Makes a blurred copy of a bitmap. It shrinks the image, runs the RenderScript Gaussian blur
 * intrinsic over the small copy, and returns that smaller blurred bitmap, leaving the input bitmap
 * unchanged.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

/*
 This class helps generate the blurred Bitmap
 */
public class BlurUtils {

    /**
     * Scale applied before blurring. For example, a 1000x500 image is blurred at 400x200, and the
     * result keeps that reduced size.
     */
    private static final float BLUR_SCALE = 0.4f;

    public static Bitmap blurBitmap(Context c, Bitmap image, float radius) {

        int width = Math.round(image.getWidth() * BLUR_SCALE);
        int height = Math.round(image.getHeight() * BLUR_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // The blur writes into this same-sized bitmap through tmpOut, and copyTo fills it below.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(c);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // All RenderScript objects are released on every call, so each call creates a fresh
        // context.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
