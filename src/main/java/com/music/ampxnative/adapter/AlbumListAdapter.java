/*
 * Feeds a RecyclerView album rows from the MediaItem list passed in, which is stored without a
 * copy. Rows use either a list layout with letter badges or a grid layout with color-tinted
 * captions. sectionPositions holds the positions where a new first letter begins. getItemViewType
 * uses it to pick the sectioned layout, and bindAlbumViewHolder uses it to draw badges, so
 * computeSectionStarts should run after the list is reordered. Artwork comes from the shared
 * ImageLoader; in grid mode a Palette pass recolors the captions once the bitmap arrives.
 */
package com.music.ampxnative.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.Config;
import com.amulyakhare.textdrawable.TextDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.R;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AlbumListAdapter extends RecyclerView.Adapter {

    /**
     * Values for viewMode: list mode shows year, track count and section badge, while grid mode
     * tints the captions.
     */
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    private ArrayList<MediaItem> albums;
    /**
     * Ascending adapter positions that start a section, searched with indexOf on every bind and on
     * every view-type query.
     */
    private ArrayList<Integer> sectionPositions;
    ItemClickListener listener;

    int viewMode = MODE_LIST;
    /**
     * Read from the device calendar at construction and shown for any album whose year value is 0.
     */
    int currentYear = 0;
    /**
     * A first character outside these letters does not count as a letter for badge purposes.
     */
    String alphabet = "abcdefghijklmnopqrstuvwxyz";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumViewHolder((AlbumViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    public AlbumListAdapter(ArrayList<MediaItem> albums, ArrayList<Integer> sectionPositions) {
        this.albums = albums;
        this.sectionPositions = sectionPositions;

        Calendar calendar = Calendar.getInstance();
        this.currentYear = calendar.get(Calendar.YEAR);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the mode and rebinds every row; layouts are chosen when view holders are
     * created.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
        notifyDataSetChanged();
    }

    public int getViewMode() {
        return viewMode;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids forced on, two entries sharing an albumId would also share an item id.
        return albums.get(position).albumId;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /**
     * Clamps the position into 0..size and notifies the insert at the clamped position.
     */
    public void insertAlbum(MediaItem item, int position) {
        if (item != null) {
            int pos;
            // Example: with 5 albums, position -3 inserts at 0 and position 9 appends at 5.
            if (position < 0) pos = 0;
            else if (position >= albums.size()) pos = albums.size();
            else pos = position;

            albums.add(pos, item);

            if (pos >= 0 && pos < albums.size())
                notifyItemInserted(pos);
        }
    }

    /**
     * Rebuilds sectionPositions from adjacent titles. Index 0 always starts a section. A later
     * index starts one only when its lowercase first character differs from the previous title's
     * and is a letter. Example: Abbey, Animals, Blue, 1999 gives [0, 2], because 1999 changes the
     * character but is not a letter. Every title needs at least one character for charAt(0). No
     * notification is sent.
     */
    public void computeSectionStarts() {

        ArrayList<Integer> sections = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            String c = Character.toString(albums.get(i).album.charAt(0)).toLowerCase();
            if (i == 0) {
                sections.add(0);
            } else if (!Character.toString(albums.get(i-1).album.charAt(0)).toLowerCase().equals(c)) {
                if ("abcdefghijklmnopqrstuvwxyz".indexOf(c) >= 0) sections.add(i);
            }
        }
        sectionPositions = sections;
    }

    /**
     * Removes the first equals match; an item not in the list changes nothing.
     */
    public void removeAlbum(MediaItem item) {
        int position = albums.indexOf(item);
        if (position >= 0) {
            albums.remove(item);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes only when the row at position still has itemId, so a stale position in a shifted
     * list leaves it unchanged.
     */
    public void removeAlbumAt(long itemId, int position) {
        if (position >= 0 && position < albums.size()) {
            MediaItem item = albums.get(position);
            if (item.albumId == itemId) {
                albums.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * The argument is ignored: stable ids are always on, backed by getItemId's album ids.
     */
    @Override
    public void setHasStableIds(boolean stable) {
        super.setHasStableIds(true);
    }

    /**
     * Binds title and artist, then list-mode extras, then starts the artwork load. In grid mode
     * the captions first get a per-album color with white text until the Palette pass replaces it.
     */
    public void bindAlbumViewHolder(final AlbumViewHolder holder, final int position) {
        holder.title.setText(albums.get(position).album);
        holder.subTitle.setText(albums.get(position).artist);
        if (viewMode == MODE_LIST) {
            // Only section rows get a badge: a round letter in the theme's accent color.
            if (sectionPositions.indexOf(position) >= 0) {
                String firstChar = Character.toString(albums.get(position).album.charAt(0));
                // Only position 0 can turn into "#", when its first character is not a letter.
                if (position == 0 && !alphabet.contains(firstChar.toLowerCase()))
                    firstChar = "#";
                TextDrawable badge = TextDrawable.builder()
                        .buildRound(firstChar.toUpperCase(), Config.accentColor(holder.itemView.getContext(), ThemeUtils.getThemeName(holder.itemView.getContext())));
                holder.section.setImageDrawable(badge);
            }
            holder.trackCount.setText(albums.get(position).trackCount + " Songs");
            // The item's duration field is what is shown as the year. A value of 0 becomes
            // currentYear, so an album with no value reads as released this year.
            long year = albums.get(position).duration;
            if (year == 0) year = currentYear;
            holder.releaseYear.setText("Released in " + year);
        }

        Uri sArtworkUri = MusicUtils.getAlbumArtUri(albums.get(position).albumId);
        // A missing art uri is passed as null, which the loader treats as an empty uri, so
        // loadingDrawable is shown.
        String url = sArtworkUri != null ? sArtworkUri.toString() : null;

        Drawable loadingDrawable = AlbumArtHelper.albumDrawable(albums.get(position).albumId, holder.itemView.getContext());

        if (viewMode == MODE_GRID) {
            int bgColor = AlbumArtHelper.colorForId(albums.get(position).albumId);

            holder.title.setBackgroundColor(bgColor);
            holder.subTitle.setBackgroundColor(bgColor);

            holder.title.setTextColor(Color.WHITE);
            holder.subTitle.setTextColor(Color.WHITE);
        }

        // Images are cached in memory only, not on disk. resetViewBeforeLoading clears a recycled
        // view's old picture before the placeholder goes in.
        ImageLoader.getInstance().displayImage(url, holder.picture,
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(loadingDrawable)
                        .showImageOnFail(loadingDrawable)
                        .showImageOnLoading(loadingDrawable)
                        .cacheInMemory(true)
                        .cacheOnDisk(false)
                        .resetViewBeforeLoading(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .build(),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(final String s, View view, final Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                            if (viewMode == MODE_GRID) {

                                Palette.Builder pb = Palette.from(bitmap);
                                // Palette runs in the background and calls back later, by which
                                // time the holder may have been rebound.
                                pb.generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(Palette p) {
                                        // A holder bound to another row meanwhile keeps that row's
                                        // colors.
                                        if (holder.getAdapterPosition() != position) return;
                                        // Index 0 becomes the shared caption background, index 1
                                        // the title text color and index 2 the subtitle text
                                        // color.
                                        int[] newColors = MusicUtils.paletteColors(p);
                                        holder.title.setBackgroundColor(newColors[0]);
                                        holder.subTitle.setBackgroundColor(newColors[0]);
                                        holder.title.setTextColor(newColors[1]);
                                        holder.subTitle.setTextColor(newColors[2]);

                                    }
                                });
                            }

                        }
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }
                }
        );
    }

    @Override
    public int getItemViewType(int position) {
        // 3 marks a section start and 4 marks any other row; createAlbumViewHolder reads these
        // numbers to pick a layout.
        return sectionPositions.indexOf(position) >= 0 ? 3 : 4;
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {

        // List mode takes the sectioned layout for type 3 and the plain one otherwise; grid mode
        // uses one layout for both.
        View itemView = viewMode == MODE_LIST ?
                (viewType == 3 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item_with_section, parent, false) :
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, parent, false))
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
        AlbumViewHolder viewHolder = new AlbumViewHolder(this, itemView);
        return viewHolder;
    }
}
