/*
 * Holds a folder entry's title and subtitle views and passes clicks to FolderListAdapter's
 * listener, using the layout position.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

public class FileViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,View.OnLongClickListener
{
    final FolderListAdapter adapter;

    public  final TextView titleView;
    public  final TextView subtitleView;

    public FileViewHolder(FolderListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        titleView = (TextView)itemView.findViewById(R.id.text);
        subtitleView = (TextView)itemView.findViewById(R.id.sub_text);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }


    @Override
    public boolean onLongClick(View v)
    {
        // Long clicks reach the listener only in grid mode, but true is returned in every mode, so
        // the long press is consumed in list mode too.
        if(adapter.listener!=null && adapter.layoutMode == FolderListAdapter.gridViewType){
            adapter.listener.onItemLongClick(v,getLayoutPosition());
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Every click is passed on, whatever the layout mode.
        if(adapter.listener!=null){
            adapter.listener.onItemClick(v, getLayoutPosition());
        }
    }
}
