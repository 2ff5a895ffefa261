/*
 * Holds the title and subtitle views of one playlist row and hides the picture view that the
 * shared layout contains. Because it reads adapter.clickListener on each click, a listener set
 * after the rows were built still receives clicks.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

/**
 * Row for PlaylistAdapter. It forwards click and long click, with the row's position, to the
 * adapter's listener.
 */
public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    final PlaylistAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;

    public PlaylistViewHolder(PlaylistAdapter adapter, View v){
        super(v);
        this.adapter = adapter;
        titleView = (TextView)v.findViewById(R.id.text);
        subtitleView = (TextView)v.findViewById(R.id.sub_text);

        v.findViewById(R.id.picture).setVisibility(View.GONE);

        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // With no listener the long click is reported as unhandled by returning false, so the
        // view's default long-press handling goes on.
        boolean handled = false;
        if (adapter.clickListener != null) {
            handled = true;
            adapter.clickListener.onItemLongClick(v, getLayoutPosition());
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(v, getLayoutPosition());
    }
}
