/*
 * Lists one artist's tracks from MediaStore beneath a single header row. The constructor runs
 * queryTracks, which filters external audio by artist id, sorts by track number and saves its
 * projection in columns. bindItemView and getItemId then read that cursor at position minus one,
 * because position 0 is the header. An ArtistTracksObserver registered on the cursor runs the
 * query again when the content changes and hands the new cursor to changeCursor, which moves the
 * observer over, closes the old cursor and refreshes the list. close closes the cursor and clears
 * the context.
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

public class ArtistTracksAdapter extends RecyclerView.Adapter<ArtistTrackViewHolder>
{
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM   = 1;

    /**
     * This is true while cursor holds a result. When it is false, getItemCount, getItemId and
     * setHasStableIds fall back to empty or default values.
     */
    boolean cursorValid = false;
    Context context;

    private int          idColumnIndex;
    private Cursor       cursor;
    private ContentObserver observer;

    /**
     * Holds the projection from the last queryTracks call: index 0 is _ID, 1 title, 2 artist, 3
     * track and 4 duration. bindItemView looks up columns by these positions.
     */
    String[] columns;
    long artistId;

    ItemClickListener listener;

    @Override
    public void onBindViewHolder(ArtistTrackViewHolder holder, int position)
    {
        bindItemView(holder,position);
    }

    @Override
    public ArtistTrackViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ArtistTrackViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public ArtistTracksAdapter(Context context, long artistId)
    {
        this.context = context;
        // new Handler() binds to the constructing thread's looper, so onChange callbacks run on
        // that thread.
        observer     = new ArtistTracksObserver(this, new Handler());

        this.artistId = artistId;
        // queryTracks has to run before columns[0] is read below, because queryTracks is what
        // fills columns.
        cursor = queryTracks();

        // If the resolver returns null, cursorValid stays false and the list shows nothing, not
        // even the header.
        if(cursor!=null)
        {
            cursor.registerContentObserver(observer);

            cursorValid = true;
            idColumnIndex = cursor.getColumnIndex(columns[0]);
        }

    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * artistId is bound as the argument to ARTIST_ID=?, and rows are sorted by track number in
     * ascending order.
     */
    final Cursor queryTracks()
    {
        ContentResolver resolver = context.getContentResolver();
        final Uri       uri      = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String selection    = MediaStore.Audio.Media.ARTIST_ID + "=?";
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.DURATION
        };
        // Saved so that later lookups by column name use the same names as the query.
        columns = projection;
        String    sortOrder     = MediaStore.Audio.Media.TRACK + " ASC";
        String[]  selectionArgs = new String[]{ Long.toString(artistId) };

        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        return cursor;
    }

    @Override
    public long getItemId(int position)
    {
        // Position 0 is the header: moveToPosition(-1) returns false, so the header gets id 0.
        // Position 3 reads the _ID of cursor row 2.
        if (cursorValid && cursor != null &&
                cursor.moveToPosition(position - 1) &&
                position>0)
        {
            return cursor.getLong(idColumnIndex);
        }
        return 0;
    }

    @Override
    public int getItemCount()
    {
        // The count includes one extra row for the header, so 12 tracks give 13 items, and with no
        // cursor the count is 0.
        if (cursorValid && cursor != null) {
            // 添加头布局
            return cursor.getCount() + 1;
        }
        return 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored. Stable ids are turned on only if a cursor is present when this
        // is called.
        if (cursorValid && cursor != null) {
            super.setHasStableIds(true);
        } else {
            super.setHasStableIds(false);
        }
    }



    /**
     * Returns the previous cursor without closing it, so the caller is responsible for closing it;
     * passing the current cursor again returns null. The observer is moved from the old cursor to
     * the new one. The _ID column is found by name and an exception is thrown if the new cursor
     * lacks it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor)
            return null;

        final Cursor oldCursor = cursor;
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterContentObserver(observer);
        }
        cursor = newCursor;
        if (cursor != null) {
            if (observer != null) {
                cursor.registerContentObserver(observer);
            }
            idColumnIndex = newCursor.getColumnIndexOrThrow(columns[0]);
            cursorValid = true;
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            cursorValid = false;
            notifyDataSetChanged();
        }

        return oldCursor;
    }

    /**
     * Unlike swapCursor, this closes the cursor it replaces.
     */
    public void changeCursor(Cursor cursor)
    {
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public void close() {
        // Nothing is closed if the cursor is already closed or marked invalid.
        if (cursor != null && cursorValid && !cursor.isClosed())
            cursor.close();
        context = null;
    }

    public void bindItemView(ArtistTrackViewHolder holder, int position)
    {
        // 第一项绑定头布局
        if(position !=0){
            // Header rows keep their inflated layout. Other rows read cursor row position - 1, so
            // position 1 shows the first track.
            int cursorPos = position - 1;

            if (!cursorValid && columns != null) {
                throw new IllegalStateException("this should only be called when the cursor is valid");
            }
            if (!cursor.moveToPosition(cursorPos)) {
                throw new IllegalStateException("couldn't move cursor to position " + cursorPos);
            }

            // Column names come from columns by index: 1 is title, 2 is artist, 4 is duration and
            // 3 is track.
            final int titleColumn = cursor.getColumnIndex(columns[1]);
            final int artistColumn = cursor.getColumnIndex(columns[2]);
            final int durationColumn = cursor.getColumnIndex(columns[4]);
            final int trackColumn = cursor.getColumnIndex(columns[3]);

            String title = cursor.getString(titleColumn);
            holder.titleView.setText(title);

            String subtitle = cursor.getString(artistColumn);
            holder.subtitleView.setText(subtitle);

            long dur = cursor.getLong(durationColumn);
            holder.durationView.setText(formatDuration(dur));

            long trackNo = cursor.getLong(trackColumn);
            // The track number is shown as the raw TRACK value.
            holder.trackNumberView.setText(""+trackNo);
        }
    }

    /**
     * Milliseconds to m:ss, with an hour part only when h > 0, and then minutes are zero-padded. For
     * example, 185000 gives "3:05" and 3723000 gives "1:02:03".
     */
    public String formatDuration(long millis){
        // 一个时间
        int h = (int) (millis / (60*60*1000));
        // 一个时间中的分钟
        int min = (int) ((millis % (60*60*1000)) / (60*1000));
        // 一个分钟中的秒
        int s = (int) ((millis % (60*60*1000) % (60*1000) / 1000));

        String s_ms = "";

        // 如果h大于0返回 h:mm:ss，否则返回 m:ss
        if (h > 0){
            s_ms += h + (min < 10 ? ":0" : ":");
        }
        s_ms += min + ":";

        if (s < 10) {
            s_ms += "0" + s;
        } else {
            s_ms += s + "";
        }
        return s_ms;
    }

    public ArtistTrackViewHolder createHolder(ViewGroup parent, int viewType)
    {
        final View itemView;
        // getItemViewType returns the header type only for position 0, and every other row gets
        // the album list-item layout.
        if(viewType == VIEW_TYPE_HEADER)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_album_header, parent, false);
        }
        else
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_album_list_item, parent, false);
        }

        return new ArtistTrackViewHolder(this,itemView);
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }


}
