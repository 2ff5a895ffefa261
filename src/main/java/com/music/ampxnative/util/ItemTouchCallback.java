/*
 * Drives drag and swipe for a RecyclerView and sends each completed gesture to a DragAdapter. Grid
 * layouts can drag in all four directions and cannot swipe. Other layouts drag vertically and
 * swipe horizontally. During a swipe the row fades as it slides. Holders that are
 * DraggableViewHolder are told when a gesture picks them up and when they are let go.
 */
package com.music.ampxnative.util;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public static final float FULL_ALPHA = 1.0f;
    private final DragAdapter adapter;

    public ItemTouchCallback(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        int swipeFlags;

        // Grids get free drag and no swipe, since a horizontal swipe would clash with a sideways
        // drag.
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }
        else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows can only trade places with rows of the same view type; returning false leaves the
        // adapter untouched.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemRemoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls in proportion to the distance slid. For example, a slide of half the
            // row width gives alpha 0.5, and a full width gives 0.
            float alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is notified only when a drag or swipe begins, not when the gesture returns to
        // idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof DraggableViewHolder) {
                ((DraggableViewHolder)viewHolder).onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Recycled views would otherwise keep the faded alpha left over from a swipe.
        viewHolder.itemView.setAlpha(FULL_ALPHA);

        if(viewHolder instanceof DraggableViewHolder) {
            ((DraggableViewHolder)viewHolder).onItemClear();
        }
    }
}
