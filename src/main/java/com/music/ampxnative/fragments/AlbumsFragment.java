package com.music.ampxnative.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.adapter.AlbumListAdapter;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;

import java.util.ArrayList;

/**
 * Albums tab: every album by name with letter sections, as a list or a grid. A tap opens the
 * album.
 */
public class AlbumsFragment extends BaseFragment implements ItemClickListener {
    RecyclerView recyclerView;
    AlbumListAdapter adapter;

    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.completeList);
        reload();
        return rootView;
    }

    /**
     * An album's year goes into duration, as the adapter reads it.
     */
    final ArrayList<MediaItem> loadAlbums() {
        ArrayList<MediaItem> albums = new ArrayList<>();
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS, MediaStore.Audio.Albums.FIRST_YEAR}, null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.albumId = cursor.getLong(0);
                item.album = cursor.getString(1);
                item.artist = cursor.getString(2);
                item.trackCount = cursor.getInt(3);
                item.duration = cursor.getLong(4);
                albums.add(item);
            }
            cursor.close();
        }
        return albums;
    }

    /**
     * The grid's column count comes from resources, so it can differ after a configuration change.
     */
    final void setLayoutManager() {
        if (adapter.getViewMode() == AlbumListAdapter.MODE_GRID) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.album_grid_count)));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * The menu's grid/list toggle. The adapter is set again so every row is inflated in the new
     * layout.
     */
    @Override
    public void applyTheme() {
        adapter.setViewMode(adapter.getViewMode() == AlbumListAdapter.MODE_LIST ? AlbumListAdapter.MODE_GRID : AlbumListAdapter.MODE_LIST);
        setLayoutManager();
        recyclerView.setAdapter(adapter);
        super.applyTheme();
    }

    @Override
    public void relayout(Configuration newConfig) {
        setLayoutManager();
    }

    /**
     * Queries the albums again into a new adapter, which keeps the letter sections it computes.
     */
    @Override
    public void reload() {
        if (getActivity() != null) {
            adapter = new AlbumListAdapter(loadAlbums(), new ArrayList<Integer>());
            adapter.computeSectionStarts();
            adapter.setListener(this);
            setLayoutManager();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean configureMenu(Menu menu) {
        menu.findItem(R.id.grid_list_toggle).setVisible(true);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        final Intent intent = new Intent(getActivity(), AlbumBrowser.class);
        intent.putExtra("id", adapter.getItemId(position));

        View picture = view.findViewById(R.id.picture);

        // The shared "picture" element animates into the album screen from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picture.setTransitionName("picture");
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), picture, picture.getTransitionName());
            startActivity(intent, activityOptions.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
