/*
 * Caches a song row's views and forwards clicks and long clicks to the SongListAdapter listener
 * with the adapter position. Position 0 means the shuffle row and p means song p - 1.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.ampxnative.R;

public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final TextView title;
    public final TextView subTitle;
    public final TextView duration;
    public final ImageView picture;
    final SongListAdapter adapter;


    public SongViewHolder(SongListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.title = (TextView) itemView.findViewById(R.id.text);
        this.subTitle = (TextView) itemView.findViewById(R.id.sub_text);
        this.duration = (TextView) itemView.findViewById(R.id.duration);
        this.picture = (ImageView) itemView.findViewById(R.id.picture);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true even with no listener, consuming the long press.
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(v, getAdapterPosition());
        return true;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(v, getAdapterPosition());
    }
}
