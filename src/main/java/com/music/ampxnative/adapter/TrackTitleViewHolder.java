/*
 * Holds the views of one track row and hides the duration and subtitle views, so only the number
 * and title show. Row clicks go to the adapter's listener with just the view. During a drag the
 * row turns light gray. On release it ends the adapter's drag state and reports the drag's start
 * and end positions once.
 */
package com.music.ampxnative.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;
import com.music.ampxnative.util.DraggableViewHolder;

public class TrackTitleViewHolder extends RecyclerView.ViewHolder implements DraggableViewHolder {

    final TrackAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final TextView trackNoView;

    public TrackTitleViewHolder(TrackAdapter adapter, View v){
        super(v);
        this.adapter = adapter;
        titleView = (TextView)v.findViewById(R.id.text);
        subtitleView = (TextView)v.findViewById(R.id.sub_text);
        durationView = (TextView)v.findViewById(R.id.duration);
        trackNoView = (TextView)v.findViewById(R.id.track_no);

        durationView.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackTitleViewHolder.this.adapter.listener.onItemClicked(v);
            }
        });
    }

    @Override
    public void onItemSelected() {
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        // A clear with no move since the last report finds dragging false, so no onDragFinished is
        // sent.
        if (adapter.dragging) {
            adapter.dragging = false;
            adapter.listener.onDragFinished(adapter.dragFrom, adapter.dragTo);
        }
        // Transparent clears the gray set in onItemSelected.
        itemView.setBackgroundColor(Color.TRANSPARENT);
    }

}
