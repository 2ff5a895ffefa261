package com.music.ampxnative.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * The now-playing card's playback indicator: bars of random height, redrawn while visible.
 */
public class MusicVisualizer extends View {

    private static final int BARS = 4;
    private final Random random = new Random();
    private final Paint paint = new Paint();

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * Taken up by the next frame; no redraw is asked for here, so frames do not multiply.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars and gaps share the width equally; each bar rises from the bottom edge.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            float left = i * 2 * barWidth;
            float top = getHeight() * random.nextFloat();
            canvas.drawRect(left, top, left + barWidth, getHeight(), paint);
        }
        // onDraw runs only while the view is shown, so the animation stops when it is hidden and
        // restarts with the next draw.
        if (getVisibility() == View.VISIBLE) {
            postInvalidateDelayed(150);
        }
    }
}
