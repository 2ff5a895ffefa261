/*
 * Lists songs from a MediaStore cursor supplied by the caller, beneath one header row. Positions
 * from 1 onward read cursor row position - 1 for the title, artist and duration, and number the
 * rows 1, 2, 3 in cursor order. Position 0 binds nothing. swapCursor and changeCursor replace the
 * cursor and refresh the whole list, and changeCursor also closes the old cursor. The cursor has
 * to contain _ID, TITLE, ARTIST and DURATION, plus ALBUM_ID for getAlbumId.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.util.ItemClickListener;

public class RecentSongsAdapter extends RecyclerView.Adapter<RecentSongViewHolder>
{
    private static final int itemViewType = 1;
    private static final int headerViewType = 0;

    /**
     * This is true while a cursor is held. When it is false, getItemCount returns 0, so not even
     * the header is shown.
     */
    private boolean dataValid = false;
    Context context;
    ItemClickListener listener;

    private int          idColumn;
    private Cursor cursor;


    @Override
    public void onBindViewHolder(RecentSongViewHolder holder, int position)
    {
        bindItemView(holder,position);
    }

    @Override
    public RecentSongViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecentSongViewHolder holder = createHolder(parent, viewType);
        return holder;
    }

    public RecentSongsAdapter(Context context, Cursor cursor)
    {
        this.context = context;
        this.cursor = cursor;

        if(this.cursor!=null) {
            dataValid = true;
            // idColumn is the _ID column, here and in swapCursor.
            idColumn = this.cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        }
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        // The cursor is moved to the given position with no header offset, so position 0 reads
        // cursor row 0.
        if (dataValid && cursor != null &&
                cursor.moveToPosition(position) &&
                position>=0)
        {
            return cursor.getLong(idColumn);
        }
        return 0;
    }

    /**
     * Uses the same row mapping as getItemId, and returns 0 when there is no cursor or the row is
     * out of range.
     */
    public long getAlbumId(int position)
    {
        if (dataValid && cursor != null &&
                cursor.moveToPosition(position) &&
                position>=0)
        {
            // The ALBUM_ID column is looked up by name on every call.
            return cursor.getLong(this.cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        }
        return 0;
    }

    @Override
    public int getItemCount()
    {
        // For example, 20 songs give 21 items, counting the header.
        if (dataValid && cursor != null) {
            // 添加头布局
            return cursor.getCount() + 1;
        }
        return 0;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored. Stable ids follow whether a cursor is present when this is
        // called.
        if (dataValid && cursor != null) {
            super.setHasStableIds(true);
        } else {
            super.setHasStableIds(false);
        }
    }



    /**
     * Returns the old cursor without closing it, or null when the same cursor is passed again. The
     * new cursor must contain _ID, or getColumnIndexOrThrow throws.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor)
            return null;

        final Cursor oldCursor = cursor;

        cursor = newCursor;
        if (cursor != null) {
            idColumn = newCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
        }

        return oldCursor;
    }

    /**
     * Closes whatever swapCursor returns, so a cursor that is passed in again while it is current
     * is not closed.
     */
    public void changeCursor(Cursor cursor)
    {
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public void close() {
        // Only the cursor is released; context stays set.
        if (cursor != null && dataValid && !cursor.isClosed())
            cursor.close();
    }

    public void bindItemView(RecentSongViewHolder holder, int position)
    {
        // 第一项绑定头布局
        if (position == 0) {
            return;
        }

        int cursorPos = position - 1;

        // Rows other than the header need a cursor, and binding one without a cursor throws.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // Throws when position - 1 is past the last row, for example position 5 with only 3 rows.
        if (!cursor.moveToPosition(cursorPos)) {
            throw new IllegalStateException("couldn't move cursor to position " + cursorPos);
        }

        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        holder.titleView.setText(title);

        String subtitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        holder.subtitleView.setText(subtitle);

        long dur = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        holder.durationView.setText(formatDuration(dur));

        // The row number comes from the list order, not from the track tag, so position 1 shows
        // "1".
        holder.trackNumberView.setText(""+(cursorPos+1));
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

    public RecentSongViewHolder createHolder(ViewGroup parent, int viewType)
    {
        final View itemView;
        // Only position 0 gets the header layout, through getItemViewType.
        if(viewType == headerViewType)
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_album_header, parent, false);
        }
        else
        {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_album_list_item, parent, false);
        }

        return new RecentSongViewHolder(this,itemView);
    }

    @Override
    public int getItemViewType(int position)
    {
        return position == 0 ? headerViewType : itemViewType;
    }

}
