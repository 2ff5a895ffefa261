/*
 * Holds the title, artist, duration and track-number views of one row in ArtistTracksAdapter, and
 * passes clicks and long clicks to that adapter's listener. The same holder class is also used for
 * the header row at position 0.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

public class ArtistTrackViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,View.OnLongClickListener
{
    final ArtistTracksAdapter adapter;

    public  final TextView titleView;
    public  final TextView subtitleView;
    public  final TextView durationView;
    public final TextView trackNumberView;

    public ArtistTrackViewHolder(ArtistTracksAdapter adapter, View itemView) {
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
            // The position counts the header, so cursor row r arrives as r + 1. Returning true
            // consumes the long click even when no listener is set.
            adapter.listener.onItemLongClick(v,getLayoutPosition());
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.listener!=null){
            // A click on the header reports position 0.
            adapter.listener.onItemClick(v,getLayoutPosition());
        }
    }
}
