/*
 * Shows songs from the list passed in below one fixed shuffle row, so adapter position p maps to
 * songs[p - 1]. The header uses its own layout and text. Song rows load album art through the
 * shared ImageLoader and show title, artist and formatted duration. Item ids come from song ids,
 * with stable ids always on.
 */
package com.music.ampxnative.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class SongListAdapter extends RecyclerView.Adapter{

    /**
     * The empty list is replaced by the constructor's argument, which is stored without a copy.
     */
    private ArrayList<MediaItem> songs = new ArrayList<>();

    ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongViewHolder((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public SongListAdapter(ArrayList<MediaItem> songs) {
        this.songs = songs;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The header row gets id 0; song rows use their songId.
        return position > 0 ? songs.get(position-1).songId : 0;
    }

    @Override
    public int getItemCount() {
        // Plus one for the shuffle row, so an empty list still shows one row.
        return songs.size() + 1;
    }

    @Override
    public void setHasStableIds(boolean stable) {
        // Ignores the argument and always enables stable ids.
        super.setHasStableIds(true);
    }

    public void bindSongViewHolder(SongViewHolder holder, int position) {
        if (position == 0) {
            holder.title.setText(R.string.list_shuffle);
            holder.subTitle.setText(R.string.list_shuffle_songs);
        }
        else {
            Uri sArtworkUri = MusicUtils.getAlbumArtUri(songs.get(position - 1).albumId);
            // A missing art uri becomes an empty string rather than null.
            String url = sArtworkUri != null ? sArtworkUri.toString() : "";

            Drawable loadingDrawable = AlbumArtHelper.albumDrawable(songs.get(position - 1).albumId, holder.itemView.getContext());

            ImageLoader.getInstance().displayImage(url, holder.picture,
                    new DisplayImageOptions.Builder()
                            .showImageOnFail(loadingDrawable)
                            .showImageForEmptyUri(loadingDrawable)
                            .showImageOnLoading(loadingDrawable)
                            .cacheInMemory(true)
                            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                            .resetViewBeforeLoading(true)
                            .build());
            holder.title.setText(songs.get(position - 1).title);
            String subTitle = songs.get(position - 1).artist;
            // MediaStore uses <unknown> for a missing artist, so that value and null both show the
            // unknown-artist string.
            if (subTitle != null && !"<unknown>".equals(subTitle)) {
                holder.subTitle.setText(subTitle);
            } else {
                holder.subTitle.setText(R.string.unknown_artist);
            }

            holder.duration.setText(formatDuration(songs.get(position - 1).duration));
        }
    }

    /**
     * Milliseconds to [h:]m:ss, minutes zero-padded after hours: 65000 gives "1:05" and 3725000
     * gives "1:02:05".
     */
    public String formatDuration(long mSeconds) {
        int hours = (int) (mSeconds / (1000 * 60 * 60));
        int minutes = (int) (mSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((mSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Example: seconds round down, so 59999 ms gives 0:59.
        String formattedTime = (hours > 0 ? hours + (minutes < 10 ? ":0" : ":") : "") + minutes + ":";
        if(seconds < 10){
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the shuffle header and 1 is a song; createSongViewHolder picks the layout from
        // these.
        return position == 0 ? 0 : 1;
    }

    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {

        View itemView = viewType != 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item_header, parent, false);
        SongViewHolder viewHolder = new SongViewHolder(this, itemView);

        return viewHolder;
    }

    /**
     * position is an adapter position, so it must be at least 1; for example, 3 removes songs[2]
     * and notifies row 3.
     */
    public void removeItem(int position) {
        songs.remove(position - 1);
        notifyItemRemoved(position);
    }
}
