/*
 * Holds the views of a RecentSongsAdapter row and forwards the row's clicks and long clicks to the
 * adapter's listener, shifted down by one for the header at position 0. The same holder class
 * wraps both the header layout and the track layout.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

/**
 * Clicks subtract the header, so the listener gets a cursor row. A click on the header reports -1.
 */
public class RecentSongViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,View.OnLongClickListener
{
    /**
     * The listener is read from this adapter on each event, so it may be set after holders exist.
     */
    final RecentSongsAdapter adapter;

    public  final TextView titleView;
    public  final TextView subtitleView;
    public  final TextView durationView;
    public final TextView trackNumberView;

    public RecentSongViewHolder(RecentSongsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = (TextView)itemView.findViewById(R.id.text);
        subtitleView = (TextView)itemView.findViewById(R.id.sub_text);
        durationView = (TextView)itemView.findViewById(R.id.duration);
        trackNumberView = (TextView)itemView.findViewById(R.id.track_no);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v)
    {
        if(adapter.listener!=null){
            //这里多处了一个元素(header),给position设置偏移
            adapter.listener.onItemLongClick(v,getLayoutPosition()-1);
        }
        // Long clicks are always consumed, even when no listener is set.
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // A tap on the third track, at layout position 3, reports cursor row 2.
        if(adapter.listener!=null){
            //这里多处了一个元素(header),给position设置偏移
            adapter.listener.onItemClick(v,getLayoutPosition()-1);
        }
    }
}
