/*
 * Shows playlists from a database cursor in a RecyclerView, with the cursor's "name" column as the
 * title and a track count as the subtitle of each row. The cursor lives in the adapter. swapCursor
 * or changeCursor replace it and refresh every row. dataValid gates the item count, the ids and
 * binding, so a null cursor gives an empty list. Row views come from the artist list layout, and
 * clicks go through clickListener, which the row holders read directly.
 */
package com.music.ampxnative.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;

public class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * True only while a non-null cursor is held; swapCursor clears it when it receives null.
     */
    private boolean dataValid = false;
    private int idColumnIndex;
    private Cursor cursor;
    /**
     * Package-visible so PlaylistViewHolder can read it at click time; it may stay null, and then
     * clicks are dropped.
     */
    ItemClickListener clickListener;

    public PlaylistAdapter(Cursor cursor) {
        this.cursor = cursor;
        if (this.cursor != null) {
            dataValid = true;
            idColumnIndex = this.cursor.getColumnIndex("_id");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylist((PlaylistViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistViewHolder(parent, viewType);
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the "_id" column; a null cursor or a position the cursor can't reach gives
        // 0.
        if (dataValid && cursor != null && cursor.moveToPosition(position))
            return cursor.getLong(idColumnIndex);
        return 0;
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null)
            return cursor.getCount();
        return 0;
    }

    public Cursor swapCursor(Cursor cursor) {
        // Passing the cursor already held changes nothing and returns null, so changeCursor won't
        // close the cursor still in use.
        if (cursor == this.cursor)
            return null;

        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (this.cursor != null) {
            // Unlike the constructor, this throws when the new cursor has no "_id" column.
            idColumnIndex = cursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            dataValid = false;
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null)
            oldCursor.close();
    }


    public void bindPlaylist(final PlaylistViewHolder holder, int position) {
        if (!dataValid)
            throw new IllegalStateException("this should only be called when the cursor is valid");
        if (!cursor.moveToPosition(position))
            throw new IllegalStateException("couldn't move cursor to position "+position);

        holder.titleView.setText(cursor.getString(cursor.getColumnIndex("name"))+"");
        // The playlist's songs are looked up again on every bind. A null result shows "Unknown
        // Tracks".
        String[] tracks = MusicUtils.getSongListForPlaylist(holder.itemView.getContext(), getItemId(position));
        String subTitle = tracks != null ? tracks.length+" Tracks" : "Unknown Tracks";
        holder.subtitleView.setText(subTitle);

    }

    public PlaylistViewHolder createPlaylistViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_list_item, parent, false);
        return new PlaylistViewHolder(this, v);
    }
}
