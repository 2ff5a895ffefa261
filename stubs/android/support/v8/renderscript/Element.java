package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's Element: the RGBA 8-bit element (U8_4), which
 * is the only one asked for.
 */
public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
