package android.support.v8.renderscript;

import android.content.Context;

/**
 * Stand-in for the RenderScript support library's context: the blur here runs in plain Java.
 */
public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Frees the native resources; the stand-in holds none. */
    public void destroy() {
    }
}
