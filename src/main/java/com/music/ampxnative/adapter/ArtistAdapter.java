/*
 * Shows a list of artist MediaItems in a RecyclerView, either as list rows or as grid cells
 * depending on layoutMode. onCreateViewHolder inflates the layout for the current mode and wraps
 * it in an ArtistViewHolder, which sends clicks back through this adapter's listener.
 * onBindViewHolder fills in the title, the subtitle and a placeholder picture for each artist.
 * setLayoutMode triggers a full rebind. The list passed to the constructor is kept by reference,
 * so changes made to it later show up once the adapter is notified.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.R;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistViewHolder>
{
    /**
     * These are the values for layoutMode. Here list is 0 and grid is 1, which is the reverse of
     * FolderListAdapter's constants.
     */
    public static final int listViewType = 0;
    public static final int gridViewType = 1;

    /**
     * ArtistViewHolder reads this directly on every click, and a null value means clicks are
     * ignored.
     */
    ItemClickListener listener;
    private ArrayList<MediaItem> artists;
    private Context context;
    int layoutMode = listViewType;

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position)
    {
        bindItemView(holder,position);
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ArtistViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public ArtistAdapter(ArrayList<MediaItem> artists, Context context)
    {
        this.context = context;
        this.artists = artists;
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Any int is accepted. createHolder treats every value other than listViewType as grid, while
     * bindItemView applies grid colors only for gridViewType.
     */
    public void setLayoutMode(int layoutMode)
    {
        this.layoutMode = layoutMode;
        notifyDataSetChanged();
    }

    public int getLayoutMode(){
        return this.layoutMode;
    }

    @Override
    public long getItemId(int position)
    {
        // artistId is the stable id, which matches setHasStableIds always turning stable ids on.
        return artists.get(position).artistId;
    }

    @Override
    public int getItemCount()
    {
        return artists.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    public void bindItemView(ArtistViewHolder holder, int position)
    {
        final String name = artists.get(position).title;
        // A null title, or the literal "<unknown>", is replaced by the localized unknown-artist
        // string.
        final String title = name == null || "<unknown>".equals(name) ?
                context.getString(R.string.unknown_artist) : name;
        holder.titleView.setText(title);

        final String artist = artists.get(position).artist;
        holder.subtitleView.setText(artist);

        final long     artistId = artists.get(position).artistId;
        // This placeholder is built from artistId and is used as the picture when the image URI is
        // empty or loading fails.
        final Drawable noArt    = AlbumArtHelper.artistDrawable(artistId, holder.itemView.getContext());

        // Grid cells get a solid background in the artist's id color with white text, while list
        // rows keep the colors from their layout.
        if(this.layoutMode == gridViewType){
            int colorId = AlbumArtHelper.colorForId(artistId);

            holder.titleView.setBackgroundColor(colorId);
            holder.subtitleView.setBackgroundColor(colorId);

            holder.titleView.setTextColor(Color.WHITE);
            holder.subtitleView.setTextColor(Color.WHITE);
        }

        // resetViewBeforeLoading clears the previous row's image from a recycled view before the
        // placeholder is applied.
        ImageLoader.getInstance().displayImage(
                "",
                holder.pictureView,
                new DisplayImageOptions.Builder().showImageForEmptyUri(noArt).showImageOnFail(noArt).resetViewBeforeLoading(true)
                        .build());
    }

    public ArtistViewHolder createHolder(ViewGroup parent, int viewType)
    {
        final View itemView;

        // Only listViewType inflates the list row, and any other mode value gets the grid cell.
        if(this.layoutMode == listViewType)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.artist_list_item, parent, false);
        }
        else{
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item, parent, false);
        }

        return new ArtistViewHolder(this,itemView);
    }

}
