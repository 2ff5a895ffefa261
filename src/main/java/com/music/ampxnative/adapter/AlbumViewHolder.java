/*
 * Caches one album row's views and forwards clicks and long clicks to the adapter's listener. The
 * position passed is the layout position, which is the list index because album rows have no
 * header.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.ampxnative.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final TextView title;
    public final TextView subTitle;
    public final TextView releaseYear;
    public final TextView trackCount;
    public final ImageView picture;
    public final ImageView section;
    final AlbumListAdapter adapter;

    public AlbumViewHolder(AlbumListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.title = (TextView) itemView.findViewById(R.id.text);
        this.subTitle = (TextView) itemView.findViewById(R.id.sub_text);
        this.releaseYear = (TextView) itemView.findViewById(R.id.release_year);
        this.trackCount = (TextView) itemView.findViewById(R.id.num_tracks);
        this.picture = (ImageView) itemView.findViewById(R.id.picture);
        // findViewById gives null for any id the inflated layout lacks, so a field stays null in a
        // layout without that view.
        this.section = (ImageView) itemView.findViewById(R.id.section);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Returns true even with no listener, so the long press is consumed and no click follows.
     */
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
