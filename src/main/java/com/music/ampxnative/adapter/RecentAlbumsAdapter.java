/*
 * Shows a grid of album MediaItems. Each cell is first colored from its album id and then
 * recolored from a palette taken from the loaded artwork. The album list is kept by reference.
 * insertAlbum, removeAlbum and removeAlbumAt edit that list and send item-level notifications so
 * the RecyclerView can animate the change. Stable ids come from albumId.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.graphics.Palette;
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
import com.music.ampxnative.util.MusicUtils;

import java.util.ArrayList;

public class RecentAlbumsAdapter extends RecyclerView.Adapter<RecentAlbumViewHolder>
{
    private ArrayList<MediaItem> albums;
    ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecentAlbumViewHolder holder, int position)
    {
        bindItemView(holder,position);
    }

    @Override
    public RecentAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecentAlbumViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public RecentAlbumsAdapter(Context context, ArrayList<MediaItem> albums)
    {
        this.albums = albums;
    }

    @Override
    public long getItemId(int position)
    {
        // albumId is the stable id; removeAlbumAt matches on it as well.
        return albums.get(position).albumId;
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    public MediaItem getAlbum(int position)
    {
        if (position >= 0 && position < albums.size())
        {
            return albums.get(position);
        }

        // An out-of-range position returns a new empty MediaItem instead of null or an exception.
        return new MediaItem();
    }

    @Override
    public int getItemCount()
    {
        return albums.size();
    }

    /**
     * A null album is ignored. The position is clamped to [0, size]: with 5 albums, -3 inserts at 0
     * and 99 appends at 5.
     */
    public void insertAlbum(MediaItem album,int position)
    {
        if(album!=null){
            int insertPos;
            if (position < 0){
                insertPos=0;
            }
            else if (position >= albums.size()){
                insertPos = albums.size();
            }
            else {
                insertPos = position;
            }
            // The range check below uses the clamped position, so with 5 albums -1 notifies at 0
            // and 6 at 5.
            albums.add(insertPos,album);
            //增删动画
            if (insertPos >= 0 && insertPos < albums.size()){
                notifyItemInserted(insertPos);
            }
        }
    }

    public void removeAlbum(MediaItem album)
    {
        // indexOf matches by equals. The position is taken before removal so that the notification
        // names the row that was removed.
        final int position = albums.indexOf(album);
        if (position >= 0){
            albums.remove(album);
            //增删动画
            notifyItemRemoved(position);
        }
    }

    /**
     * The row is removed only if the item at position still has this albumId, so a position that
     * has gone stale after other edits removes nothing.
     */
    public void removeAlbumAt(long albumId, int position)
    {
        if(position>=0 && position<albums.size() &&
                albums.get(position).albumId==albumId){
            albums.remove(position);
            //增删动画
            notifyItemRemoved(position);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds)
    {
        // The argument is ignored and stable ids are always on, matching the albumId ids.
        super.setHasStableIds(true);
    }

    public void bindItemView(final RecentAlbumViewHolder holder, final int position)
    {
        holder.titleView.setText(this.albums.get(position).album);
        holder.subtitleView.setText(this.albums.get(position).artist);

        // A null Uri becomes a null string, which the image loader treats as an empty URI, so it
        // shows noArt.
        final Uri    artworkUri = MusicUtils.getAlbumArtUri(this.albums.get(position).albumId);
        final String art        = artworkUri != null ? artworkUri.toString() : null;
        final Drawable noArt    = AlbumArtHelper.albumDrawable(this.albums.get(position).albumId,
                holder.itemView.getContext());
        // This starting color comes from the album id and is shown with white text. It stays in
        // place until a palette arrives, or for good if no usable bitmap loads.
        final int colorId = AlbumArtHelper.colorForId(this.albums.get(position).albumId);
        holder.titleView.setBackgroundColor(colorId);
        holder.subtitleView.setBackgroundColor(colorId);

        holder.titleView.setTextColor(Color.WHITE);
        holder.subtitleView.setTextColor(Color.WHITE);

        // The artwork is cached on disk but not in memory, decoded as RGB_565, scaled exactly to
        // the view and faded in over 300 ms.
        ImageLoader.getInstance().displayImage(art, holder.pictureView,
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(noArt)
                        .showImageOnFail(noArt)
                        .resetViewBeforeLoading(true)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build(),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener()
                {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
                    {
                        // A palette needs a bitmap that has not been recycled and has a real size;
                        // otherwise the id-based colors stay.
                        if(bitmap==null || bitmap.isRecycled() || bitmap.getWidth()<=0 || bitmap.getHeight()<=0){
                            return;
                        }

                        // generate works asynchronously and calls back later, and by then the
                        // holder may already be bound to another row.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // A holder bound to another row meanwhile keeps that row's colors.
                                if (holder.getAdapterPosition() != position) return;
                                // colors[0] is used for the cell background, colors[1] for the
                                // title text and colors[2] for the subtitle text.
                                int[] colors = MusicUtils.paletteColors(palette);
                                holder.titleView.setBackgroundColor(colors[0]);
                                holder.subtitleView.setBackgroundColor(colors[0]);
                                holder.titleView.setTextColor(colors[1]);
                                holder.subtitleView.setTextColor(colors[2]);
                            }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  com.nostra13.universalimageloader.core.assist.FailReason failReason)
                    {
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                    }
                });

    }

    public RecentAlbumViewHolder createHolder(ViewGroup parent, int viewType)
    {
        final View itemView;
        // Every cell uses the grid layout, and viewType is not used.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);

        return new RecentAlbumViewHolder(this,itemView);
    }


}
