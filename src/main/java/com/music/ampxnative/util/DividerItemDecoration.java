/*
 * Draws the line_divider drawable beneath each visible row of a RecyclerView, across the width
 * inside the padding. It draws in onDrawOver, so the line sits on top of the row content.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.ampxnative.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and is as tall as the drawable's
            // intrinsic height. For example, bottom 200, margin 4 and height 2 give bounds 204 to
            // 206.
            int topPos = child.getBottom() + params.bottomMargin;
            int bottomPos = topPos + divider.getIntrinsicHeight();

            divider.setBounds(left, topPos, right, bottomPos);
            divider.draw(c);
        }
    }

}
