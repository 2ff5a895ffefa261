package com.music.ampxnative.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Events of a reorderable list (QueueAdapter, TrackAdapter) for the screen that shows it.
 */
public interface ListEventListener {

    /**
     * The row's view; its position is the RecyclerView's getChildAdapterPosition(itemView).
     */
    void onItemClicked(View itemView);

    void onStartDrag(RecyclerView.ViewHolder holder);

    /**
     * Once per drag, on release: where the row started and where it ended.
     */
    void onDragFinished(int from, int to);

    void onItemDismissed(int position);
}
