/*
 * Holds the title, artist, duration and number views of one queue row. It forwards row clicks to
 * the adapter's listener with only the view, and on release turns the adapter's drag fields into
 * one onDragFinished call.
 */
package com.music.ampxnative.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;
import com.music.ampxnative.util.DraggableViewHolder;

/**
 * Row for QueueAdapter. The drag state lives in the adapter and is shared by all rows.
 */
public class QueueViewHolder extends RecyclerView.ViewHolder implements DraggableViewHolder {

    final QueueAdapter adapter;
    public final TextView titleView;
    public final TextView artistView;
    public final TextView durationView;
    public final TextView trackNoView;

    public QueueViewHolder(QueueAdapter adapter, View v){
        super(v);
        this.adapter = adapter;
        titleView = (TextView)v.findViewById(R.id.text);
        artistView = (TextView)v.findViewById(R.id.sub_text);
        durationView = (TextView)v.findViewById(R.id.duration);
        trackNoView = (TextView)v.findViewById(R.id.track_no);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueueViewHolder.this.adapter.listener.onItemClicked(v);
            }
        });
    }

    @Override
    public void onItemSelected() {
        // Marks the row light gray while it is picked up.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // Resetting dragging first means a second clear, or one with no move since the last
        // report, sends nothing, and the next onItemMoved records a fresh start.
        if (adapter.dragging) {
            adapter.dragging = false;
            adapter.listener.onDragFinished(adapter.dragFrom, adapter.dragTo);
        }
        // Transparent clears the gray set in onItemSelected.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

}
