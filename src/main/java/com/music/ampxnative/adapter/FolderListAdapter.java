/*
 * Shows a list of string maps, one row per map, using a single file-item layout. Each row takes
 * its text from the "title" and "artist" keys. Rows are wrapped in FileViewHolder, which reads
 * layoutMode and listener from this adapter. Optional title and subtitle colors replace the
 * layout's text colors.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ItemClickListener;

import java.util.HashMap;
import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter<FileViewHolder>
{
    /**
     * Here grid is 0 and list is 1, which is the reverse of ArtistAdapter's values. layoutMode
     * only changes how long clicks are handled; the inflated layout stays the same.
     */
    public static final int gridViewType = 0;
    public static final int listViewType = 1;

    ItemClickListener listener;

    //文件夹成份
    private List<HashMap<String, String>> items;
    protected int layoutMode = listViewType;
    /**
     * A value of 0 means the layout's color is kept, so Color.TRANSPARENT, which is also 0, cannot
     * be applied this way.
     */
    protected int titleColor;
    protected int subtitleColor;

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position)
    {
        bindItemView(holder,position);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        FileViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public FolderListAdapter(int layoutMode, Context context, List<HashMap<String, String>> items)
    {
        this.items = items;
        titleColor = 0;
        subtitleColor = 0;
        this.layoutMode = layoutMode;
    }

    /**
     * colors needs at least two entries, title color then subtitle color. layoutMode keeps its
     * default of listViewType.
     */
    public FolderListAdapter(Context context, List<HashMap<String, String>> items,int[] colors)
    {
        this.items = items;
        titleColor = colors[0];
        subtitleColor = colors[1];
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return  0;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public void bindItemView(FileViewHolder holder, int position)
    {
        HashMap<String,String> data = items.get(position);

        // If the key is missing, the map returns null as the text.
        holder.titleView.setText(data.get("title"));
        if(titleColor!=0)
            holder.titleView.setTextColor(titleColor);

        holder.subtitleView.setText(data.get("artist"));
        if(subtitleColor!=0)
            holder.subtitleView.setTextColor(subtitleColor);
    }

    public FileViewHolder createHolder(ViewGroup parent, int viewType)
    {
        final View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_list_item, parent, false);

        return new FileViewHolder(this,itemView);
    }

    public HashMap<String,String> getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Only the backing list changes, and no notify call is made here.
     */
    public void removeItem(int pos) {
        items.remove(pos);
    }
}
