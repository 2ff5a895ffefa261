/*
 * Holds a grid row's title, subtitle and picture views and forwards the row's clicks and long
 * clicks to the listener kept in the owning RecentAlbumsAdapter. The listener is read from the
 * adapter on each event, so one set after the holder is built still gets them.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.ampxnative.R;

/**
 * Clicks report the raw layout position; this adapter has no header.
 */
public class RecentAlbumViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,View.OnLongClickListener
{
    final RecentAlbumsAdapter adapter;
    public  final TextView titleView;
    public  final TextView subtitleView;
    public  final ImageView pictureView;

    public RecentAlbumViewHolder(RecentAlbumsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = (TextView)itemView.findViewById(R.id.text);
        subtitleView = (TextView)itemView.findViewById(R.id.sub_text);
        pictureView = (ImageView) itemView.findViewById(R.id.picture);

        // The holder serves as its own click and long-click listener, and getLayoutPosition is
        // read when the event fires, not when the row was bound.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Long clicks are consumed only when a listener is set.
        boolean consumed = false;
        if(adapter.listener!=null){
            adapter.listener.onItemLongClick(v,getLayoutPosition());
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.listener!=null){
            adapter.listener.onItemClick(v,getLayoutPosition());
        }
    }
}
