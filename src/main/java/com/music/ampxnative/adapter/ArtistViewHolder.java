/*
 * Holds an artist row's title, subtitle and picture views and passes clicks and long clicks to
 * ArtistAdapter's listener, using the holder's adapter position.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.ampxnative.R;

public class ArtistViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,View.OnLongClickListener
{
    final ArtistAdapter adapter;
    public  final TextView titleView;
    public  final TextView subtitleView;
    public final ImageView pictureView;

    public ArtistViewHolder(ArtistAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = (TextView)itemView.findViewById(R.id.text);
        subtitleView = (TextView)itemView.findViewById(R.id.sub_text);
        pictureView = (ImageView) itemView.findViewById(R.id.picture);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v)
    {
        if(adapter.listener!=null){
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending, and that value is passed on unchanged. The long click is consumed in every
            // case.
            adapter.listener.onItemLongClick(v,getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        if(adapter.listener!=null){
            // The listener is read at click time, so calling setListener later also applies to
            // rows that already exist.
            adapter.listener.onItemClick(v, getAdapterPosition());
        }
    }
}
