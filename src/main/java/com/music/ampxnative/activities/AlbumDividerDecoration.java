/*
 * Draws a thin line under visible rows of a RecyclerView, indented from the left by 50
 * density-independent pixels. The line drawable is loaded once in the constructor, and onDrawOver
 * paints after the items, so each line sits on top of the item content.
 */
package com.music.ampxnative.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.ampxnative.R;

public class AlbumDividerDecoration extends RecyclerView.ItemDecoration {
    final AlbumBrowser browser;
    private Drawable divider;
    private float leftInset;

    public AlbumDividerDecoration(AlbumBrowser browser, Context context) {
        this.browser = browser;

        divider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.line_divider, null);
        // Converts 50 dp to pixels: at density 2.0 this gives 100 px, so with 16 px of left
        // padding the line starts at x = 116.
        leftInset = context.getResources().getDisplayMetrics().density * 50;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent,RecyclerView.State state) {
        int left = (int) (parent.getPaddingLeft() + leftInset);
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // Starting at index 1 leaves the first visible child without a line. Each later child gets
        // one just below its bottom margin: bottom 200 px, margin 0 and a 1 px drawable give a
        // line from 200 to 201.
        for (int i = 1; i < childCount; i++) {
            int top;
            int bottom;
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            top = child.getBottom() + params.bottomMargin;
            bottom = top + divider.getIntrinsicHeight();
            divider.setBounds((int) (i == 0 ? left - leftInset : left), top, right, bottom);
            divider.draw(c);
        }
    }
}
