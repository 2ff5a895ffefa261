/*
 * Lists the playback service's queue once the service binding connects. loadQueue reads the id
 * list and the current index, looks up each song's title, artist and duration in MediaStore, and
 * hands the rows to a QueueAdapter with an ItemTouchHelper. Taps, drags and swipes come back
 * through the ListEventListener methods. Each of these first changes the service's queue and then
 * refreshes the highlight from the service's current index, so the adapter's list and the
 * service's queue must stay in the same order.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.QueueAdapter;
import com.music.ampxnative.util.ItemTouchCallback;
import com.music.ampxnative.util.ListEventListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;

import java.util.ArrayList;

/**
 * Shows the service's play queue with its nested toolbar as the action bar: a tap plays a row, a
 * drag moves it and a swipe removes it from the queue.
 */
public class QueueActivity extends  BaseThemedActivity implements ServiceConnection, ListEventListener {
    RecyclerView recyclerView;
    View emptyView;
    /**
     * Replaced on every loadQueue, together with itemTouchHelper.
     */
    QueueAdapter adapter;
    ItemTouchHelper itemTouchHelper;
    ServiceToken serviceToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);
        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        toolbar.setTitle(R.string.drawer_queue);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.completeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.text);
        // The rows are loaded once the service is connected.
        serviceToken = MusicUtils.bindToService(this, this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the bind in onCreate, using the token it returned.
        MusicUtils.unbindFromService(serviceToken);
        super.onDestroy();
    }

    /**
     * One row per queue entry, in queue order, so a row's position is its queue index.
     */
    final void loadQueue() {
        ArrayList<MediaItem> songs = new ArrayList<>();
        // Stays -1 if the service call fails. Then no row is highlighted and the numbers count
        // from 1, since row 0 shows 0 - (-1) = 1.
        int current = -1;
        try {
            String[] queue = MusicUtils.service.getQueue();
            current = MusicUtils.service.getQueuePosition();
            for (String id : queue) {
                MediaItem item = new MediaItem();
                item.songId = Long.parseLong(id);
                Cursor cursor = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION}, MediaStore.Audio.Media._ID + "=?", new String[]{id}, null);
                // A song missing from MediaStore is still added, with no title or artist and a
                // duration of 0, so row positions keep matching queue indices.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        item.title = cursor.getString(0);
                        item.artist = cursor.getString(1);
                        item.duration = cursor.getLong(2);
                    }
                    cursor.close();
                }
                songs.add(item);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached after a RemoteException too, with whatever rows were read before it.
        adapter = new QueueAdapter(this, songs, current, this);
        recyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(View itemView) {
        int position = recyclerView.getChildAdapterPosition(itemView);
        try {
            MusicUtils.service.setQueuePosition(position);
            MusicUtils.service.reload();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The tapped row becomes the highlight locally, and rebinding all rows recentres the
        // relative numbers on it.
        adapter.setHighlightPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    /**
     * The adapter moved the row by swapping neighbours; the service's queue takes the same swaps.
     */
    @Override
    public void onDragFinished(int from, int to) {
        // Moving from 5 to 3 gives step -1 and the swaps (5, 4) and (4, 3). When from equals to,
        // no swap is made.
        int step = from < to ? 1 : -1;
        try {
            for (int i = from; i != to; i += step) {
                MusicUtils.service.swapQueueItems(i, i + step);
            }
            // Reread because the current track may have been one of the swapped entries.
            adapter.setHighlightPosition(MusicUtils.service.getQueuePosition());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called before the adapter drops the row, so the song is still at the position.
     */
    @Override
    public void onItemDismissed(int position) {
        try {
            MusicUtils.service.removeTrack(String.valueOf(adapter.getSong(position).songId));
            adapter.setHighlightPosition(MusicUtils.service.getQueuePosition());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The rows are bound again after the adapter has dropped this one.
        adapter.notifyDataSetChanged();
        // The count still includes the dismissed row, since the adapter drops it after this call,
        // so 1 means the queue is now empty.
        if (adapter.getItemCount() == 1) emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Runs on every connection, so a reconnect rebuilds the rows from the service.
        loadQueue();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
