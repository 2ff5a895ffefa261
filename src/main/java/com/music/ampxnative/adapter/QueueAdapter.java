/*
 * Shows the play queue, a list of MediaItem songs, with the current song marked in the theme's
 * accent color, and lets rows be dragged by their number view and removed. Each move swaps the two
 * given positions in the list and records where the drag began and where it now ends.
 * QueueViewHolder reads that state when the row is released and makes one onDragFinished call.
 * Removals and drag starts go to the ListEventListener passed in.
 */
package com.music.ampxnative.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.R;
import com.music.ampxnative.util.DragAdapter;
import com.music.ampxnative.util.ListEventListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.ThemeUtils;

import java.util.Collections;
import java.util.List;

public class QueueAdapter extends RecyclerView.Adapter implements DragAdapter {

    final ListEventListener listener;

    /**
     * Held by reference: removals and swaps change the caller's list too.
     */
    private List<MediaItem> songs;
    Context context;
    int highlightColor;
    int primaryTextColor;
    int secondaryTextColor;
    private int highlightPosition;
    int dragFrom = 0;
    int dragTo = 0;
    boolean dragging = false;

    public QueueAdapter(Context context, List<MediaItem> songs, int highlightPosition, ListEventListener listener){
        this.listener = listener;
        this.highlightPosition = highlightPosition;
        this.songs = songs;
        this.context = context;
        String theme = ThemeUtils.getThemeName(context);
        // Text colors follow the theme name: black and dark gray on "light_theme", white and light
        // gray otherwise.
        primaryTextColor = "light_theme".equals(theme)? Color.BLACK : Color.WHITE;
        secondaryTextColor = "light_theme".equals(theme)? Color.DKGRAY : Color.LTGRAY;
        highlightColor = Config.accentColor(context, theme);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSong((QueueViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    public void setHighlightPosition(int position) {
        // Rows already on screen keep their old colors and numbers until they are bound again.
        highlightPosition = position;
    }

    public MediaItem getSong(int position){return songs.get(position);}

    @Override
    public long getItemId(int position) { return songs.get(position).songId; }

    public void swapSongs(int fromPosition, int toPosition) {
        Collections.swap(songs, fromPosition, toPosition);
        // Refreshes every row, so every offset from the highlighted song is redrawn.
        notifyDataSetChanged();
    }

    public void bindSong(final QueueViewHolder holder, int position) {
        holder.titleView.setText(songs.get(position).title);
        holder.artistView.setText(songs.get(position).artist);
        // Numbers are offsets from the current song: with highlightPosition 3, row 5 shows "2",
        // row 3 shows "0" and row 1 shows "-2".
        holder.trackNoView.setText((position-highlightPosition)+"");
        holder.durationView.setText(formatDuration(songs.get(position).duration));

        if (position == highlightPosition) {
            holder.titleView.setTextColor(highlightColor);
            holder.artistView.setTextColor(highlightColor);
        }else {
            holder.titleView.setTextColor(primaryTextColor);
            holder.artistView.setTextColor(secondaryTextColor);
        }
        // Touching the number view starts a drag of this row; returning false leaves the touch for
        // the view's other handlers.
        holder.trackNoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    public QueueViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_list_item, parent, false);
        return new QueueViewHolder(this, v);
    }

    /**
     * 3,725,000 ms is 1 h 2 min 5 s and becomes "1:02:05". Minutes are padded only after hours, so
     * 65,000 ms becomes "1:05".
     */
    public String formatDuration(long millis) {
        // Zero gives "0:00"; 59,999 ms drops the partial second and gives "0:59".
        int hours = (int) (millis/(1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String duration = hours > 0 ? hours + (minutes < 10 ? ":0" : ":") : "";
        duration += minutes+":";
        duration += seconds<10? "0"+seconds : seconds+"";

        return duration;
    }

    @Override
    public void onItemRemoved(int position) {
        // The listener is told before the song leaves the list, so it can still read the song at
        // that position.
        listener.onItemDismissed(position);
        songs.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(songs, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        // keep the start of the drag; it is reported when the item is released
        if (!dragging) {
            dragging = true;
            dragFrom = fromPosition;
        }

        // A drag from 2 to 3 and then from 3 to 4 keeps dragFrom at 2 and ends with dragTo at 4,
        // so the listener later gets (2, 4).
        dragTo = toPosition;
        // Always accepts the move.
        return true;
    }

    @Override
    public int getItemCount() { return songs.size(); }
}
