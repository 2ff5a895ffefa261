/*
 * Caches a track row's views and forwards clicks and long clicks to the AlbumTrackAdapter listener
 * with the layout position. That position counts the header as 0, so track rows start at 1 and
 * match cursor row position - 1.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

public class TrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final TextView title;
    public final TextView subTitle;
    public final TextView duration;
    public final TextView trackNumber;
    final AlbumTrackAdapter adapter;


    public TrackViewHolder(AlbumTrackAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.title = (TextView) itemView.findViewById(R.id.text);
        this.subTitle = (TextView) itemView.findViewById(R.id.sub_text);
        this.duration = (TextView) itemView.findViewById(R.id.duration);
        // findViewById gives null for any id the header layout lacks; bindTrackViewHolder never
        // touches these fields on the header row.
        this.trackNumber = (TextView) itemView.findViewById(R.id.track_no);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(v, getLayoutPosition());
        return true;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(v, getLayoutPosition());
    }
}
