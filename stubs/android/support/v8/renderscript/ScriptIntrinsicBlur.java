package android.support.v8.renderscript;

/**
 * Stand-in for the RenderScript support library's blur intrinsic: a box blur of the input
 * allocation written into the output allocation of the same size.
 */
public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Frees the native resources; the stand-in holds none. */
    public void destroy() {
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Blurs the input into the output. */
    public void forEach(Allocation output) {
        int r = Math.round(radius);
        int[] rows = new int[input.pixels.length];
        pass(input.pixels, rows, input.width, input.height, r, true);
        pass(rows, output.pixels, input.width, input.height, r, false);
    }

    // One box pass along rows or columns; each channel is averaged over the pixels in reach.
    private static void pass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int alpha = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                        continue;
                    }
                    int p = src[sy * w + sx];
                    alpha += p >>> 24;
                    red += (p >> 16) & 0xff;
                    green += (p >> 8) & 0xff;
                    blue += p & 0xff;
                    n++;
                }
                dst[y * w + x] = (alpha / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
    }
}
