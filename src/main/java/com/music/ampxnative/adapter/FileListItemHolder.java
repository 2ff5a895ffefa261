/*
 * Caches a title and subtitle view and forwards clicks and long clicks to the FileListAdapter
 * listener.
 */
package com.music.ampxnative.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.music.ampxnative.R;

public class FileListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final TextView title;
    public final TextView subTitle;
    final FileListAdapter adapter;

    public FileListItemHolder(FileListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.title = (TextView) itemView.findViewById(R.id.text);
        this.subTitle = (TextView) itemView.findViewById(R.id.sub_text);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // Reports the layout position minus one, so the first row gives -1 and row n gives n - 1.
        if (adapter.listener != null)
            adapter.listener.onItemLongClick(v, getLayoutPosition() - 1);
        // Returns true even with no listener, consuming the long press.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(v, getLayoutPosition() - 1);
    }
}
