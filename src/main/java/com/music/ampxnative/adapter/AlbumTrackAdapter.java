/*
 * Lists one album's tracks from a MediaStore cursor behind a single header row, so adapter
 * position p maps to cursor row p - 1. The constructor queries tracks ordered by track number and
 * registers a CursorChangeObserver. On a media change the observer requeries through changeCursor,
 * which moves the observer to the new cursor and closes the old one. While no valid cursor is held
 * the list is empty, header included.
 */
package com.music.ampxnative.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ItemClickListener;

public class AlbumTrackAdapter extends RecyclerView.Adapter {

    /**
     * Projection filled by queryTracks: id, title, artist, track and duration, in that order;
     * binding reads columns through these indexes.
     */
    String[] columns;
    /**
     * Set when a cursor is installed and cleared when swapCursor receives null.
     */
    boolean cursorValid = false;
    private int idColumnIndex;
    private ContentObserver observer;
    private Cursor cursor;

    Context context;
    long albumId;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrackViewHolder((TrackViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackViewHolder(parent, viewType);
    }

    public AlbumTrackAdapter(Context context, long albumId) {
        this.context = context;
        observer = new CursorChangeObserver(this, new Handler());
        this.albumId = albumId;

        // queryTracks must run before columns[0] is read below, because it is what fills columns.
        cursor = queryTracks();

        if (cursor != null) {
            cursor.registerContentObserver(observer);
            cursorValid = true;
            idColumnIndex = cursor.getColumnIndex(columns[0]);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Selects tracks whose album id equals albumId, passed as a bound argument, sorted by
     * ascending track number. The result can be null, which the constructor checks.
     */
    final Cursor queryTracks() {
        ContentResolver resolver = this.context.getContentResolver();
        Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] values = { Long.toString(albumId) };
        columns = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DURATION };
        String where = MediaStore.Audio.Media.ALBUM_ID + "=?";
        String sort = MediaStore.Audio.Media.TRACK + " ASC";
        Cursor cursor = resolver.query(media, columns, where, values, sort);
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        // Position 0, the header, gets id 0. Other positions give the track's _ID from cursor row
        // position - 1, or 0 when the cursor is missing or cannot move there.
        return cursorValid && cursor != null && cursor.moveToPosition(position - 1) && position > 0 ? cursor.getLong(idColumnIndex) : 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so 3 tracks give 4 rows.
        return cursorValid && cursor != null ? cursor.getCount() + 1 : 0;
    }

    @Override
    public void setHasStableIds(boolean stable) {
        // Stable ids are allowed only while a valid cursor supplies real track ids; the argument
        // is ignored.
        if (cursorValid && cursor != null)
            super.setHasStableIds(true);
        else
            super.setHasStableIds(false);
    }

    /**
     * Installs newCursor and returns the previous cursor unclosed. Passing the current cursor
     * again returns null and sends no notification. The observer moves to the new cursor, and a
     * null cursor empties the list.
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor;
        if (newCursor != cursor) {
            oldCursor = cursor;
            if (oldCursor != null && observer != null)
                oldCursor.unregisterContentObserver(observer);
            cursor = newCursor;
            if (newCursor != null) {
                if (observer != null)
                    newCursor.registerContentObserver(observer);
                // Throws if the new cursor lacks the _ID column.
                idColumnIndex = newCursor.getColumnIndexOrThrow(columns[0]);
                cursorValid = true;
                notifyDataSetChanged();
            } else {
                idColumnIndex = -1;
                cursorValid = false;
                notifyDataSetChanged();
            }
        } else {
            oldCursor = null;
        }
        return oldCursor;
    }

    /**
     * Same as swapCursor, but also closes the replaced cursor.
     */
    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public void closeCursor() {
        if (cursor != null && cursorValid && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public void bindTrackViewHolder(TrackViewHolder holder, int position) {
        // The header row at position 0 binds nothing here.
        if (position != 0) {
            final int cursorPosition = position - 1;
            if (!cursorValid || columns == null) {
                throw new IllegalStateException("this should only be called " + "when the cursor is valid");
            }
            if (!cursor.moveToPosition(cursorPosition)) {
                throw new IllegalStateException("couldn't move cursor to position " + cursorPosition);
            }
            holder.title.setText(cursor.getString(cursor.getColumnIndex(columns[1])));
            holder.subTitle.setText(cursor.getString(cursor.getColumnIndex(columns[2])));
            holder.duration.setText(formatDuration(cursor.getLong(cursor.getColumnIndex(columns[4]))));
            long track = cursor.getLong(cursor.getColumnIndex(columns[3]));
            // MediaStore puts the disc number in the thousands, so 2005 (disc 2, track 5) shows as
            // 5.
            if (track >= 1000) track = track % 1000;
            holder.trackNumber.setText("" + track);
        }
    }

    /**
     * Same format as SongListAdapter: 65000 ms gives "1:05" and 3725000 gives "1:02:05".
     */
    public String formatDuration(long mSeconds) {
        int hours = (int) (mSeconds / (1000 * 60 * 60));
        int minutes = (int) (mSeconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((mSeconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Example: 600000 ms has no hours and shows 10:00; minutes get a leading zero only after
        // an hour part.
        String formattedTime = (hours > 0 ? hours + (minutes < 10 ? ":0" : ":") : "") + minutes + ":";
        if(seconds < 10){
            formattedTime += "0";
        }
        formattedTime += seconds;
        return formattedTime;
    }

    public TrackViewHolder createTrackViewHolder(ViewGroup parent, int viewType) {

        View itemView = viewType == VIEW_TYPE_HEADER ? LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_header, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_list_item, parent, false);
        TrackViewHolder viewHolder = new TrackViewHolder(this, itemView);

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }
}
