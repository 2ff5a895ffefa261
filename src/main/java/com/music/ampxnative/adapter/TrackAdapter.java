/*
 * Shows a list of track titles, numbered from 0 by position, whose rows are dragged by their
 * number view and removed. Removals and swaps change the list passed in. Like QueueAdapter, it
 * records the first and last positions of a drag in package-visible fields, which
 * TrackTitleViewHolder reads on release and reports once through the listener.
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
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TrackAdapter extends RecyclerView.Adapter implements DragAdapter {

    final ListEventListener listener;

    private ArrayList<String> tracks;
    Context context;
    int dragFrom = 0;
    int dragTo = 0;
    boolean dragging = false;

    int primaryTextColor;
    int secondaryTextColor;
    int accentColor;

    MusicUtils musicUtils = new MusicUtils();

    public TrackAdapter(Context context, ArrayList<String> tracks, ListEventListener listener){
        this.listener = listener;
        this.tracks = tracks;
        this.context = context;
        String theme = ThemeUtils.getThemeName(context);
        primaryTextColor = "light_theme".equals(theme)? Color.BLACK : Color.WHITE;
        secondaryTextColor = "light_theme".equals(theme)? Color.DKGRAY : Color.LTGRAY;
        accentColor = Config.accentColor(context, theme);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrack((TrackTitleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackViewHolder(parent, viewType);
    }

    @Override
    public long getItemId(int position) { return 0; }

    public void bindTrack(final TrackTitleViewHolder holder, int position) {
        holder.titleView.setText(tracks.get(position));
        // The number is the position, so the first row shows "0".
        holder.trackNoView.setText(String.valueOf(position));
        holder.titleView.setTextColor(primaryTextColor);
        holder.trackNoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    // A press on the number view asks the listener to start dragging this row;
                    // returning false lets the touch continue to other handlers.
                    listener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    public TrackTitleViewHolder createTrackViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_album_list_item, parent, false);
        return new TrackTitleViewHolder(this, v);
    }

    @Override
    public void onItemRemoved(int position) {
        // The track leaves the list before the listener is told, so the listener sees the list
        // without it.
        tracks.remove(position);
        listener.onItemDismissed(position);
        // With 5 tracks and position 1 removed, 4 remain, and the range below rebinds positions 1
        // to 3 with their new numbers.
        notifyItemRemoved(position);
        // The rows below move up one, so their numbers are bound again.
        notifyItemRangeChanged(position, tracks.size() - position);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(tracks, fromPosition, toPosition);
        // A move from 4 to 2 swaps those two, then rebinds positions 2, 3 and 4: the range starts
        // at min 2 and counts |2-4|+1 = 3.
        notifyItemMoved(fromPosition, toPosition);
        // The moved rows are numbered again. The payload rebinds the same holders, so the drag goes
        // on.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, tracks);

        // keep the start of the drag; it is reported when the item is released
        if (!dragging) {
            dragging = true;
            dragFrom = fromPosition;
        }

        // Later moves in the same drag only update the end point, so 1→2 then 2→3 reports (1, 3)
        // on release.
        dragTo = toPosition;
        return true;
    }

    @Override
    public int getItemCount() { return tracks.size(); }
}
