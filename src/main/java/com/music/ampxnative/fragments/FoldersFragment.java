/*
 * Shows the device's audio grouped by folder, and then the songs of one folder. At first view
 * creation it reads every audio file path from the media store into songPaths. loadSongFolders
 * turns these paths into one row per parent folder with its track count, and loadFolder turns them
 * into one row per song in a chosen folder, plus an up row for any folder other than the storage
 * root. Each load replaces rows, paths and the adapter together, and the caller must then set the
 * new adapter on recyclerView; FolderClickListener and BackKeyListener switch between the two
 * views.
 */
package com.music.ampxnative.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.FolderListAdapter;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FoldersFragment extends BaseFragment {
    RecyclerView recyclerView;
    FolderListAdapter adapter;
    /**
     * Row maps with the keys title and artist, rebuilt by each load; paths holds the folder or
     * file path for the row at the same position.
     */
    List<HashMap<String, String>> rows = null;
    List<String> paths = null;
    /**
     * External storage root; loadFolder adds no up row when it is given exactly this path.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath().toString();
    /**
     * True while one folder's songs are shown; BackKeyListener uses it to decide whether to
     * consume the back key.
     */
    boolean browsingFolder = false;
    /**
     * Every audio file path known to the media store, filled once in onCreateView and used to pick
     * both folders and songs.
     */
    ArrayList<String> songPaths = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Media-store ids of the open folder's songs in row order, not counting the up row; null while
     * the folder list is shown.
     */
    ArrayList<String> songIds = null;
    ItemClickListener itemListener = new FolderClickListener(this);
    private View rootView;
    private GridLayoutManager layoutManager;

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // A cached root view is returned unchanged, so the media scan and the first load run
            // only once per fragment instance.
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_song, container, false);
        // Only the DATA column, which holds each audio file's path, is read. A null cursor leaves
        // songPaths empty and the folder list without rows.
        Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AudioColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                do {
                    songPaths.add(cursor.getString(index));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Builds adapter here, before it is attached below.
        loadSongFolders();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.completeList);
        int columns = getActivity().getResources().getInteger(R.integer.song_grid_count);
        layoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemListener);
        // The root view must hold focus for BackKeyListener to receive key events.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener(this));
        return rootView;
    }

    @Override
    public void relayout(Configuration newConfig) {
        int columns = getActivity().getResources().getInteger(R.integer.song_grid_count);
        layoutManager.setSpanCount(columns);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void reload() {
    }

    public boolean isFiltered() {
        return false;
    }

    public int getDefaultPosition() {
        return -1;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    /**
     * Sorts values in place, then counts runs of equal strings. It reads values[0] first, so the
     * array must not be empty. For example, b, a, b sorts to a, b, b and gives a=1 and b=2.
     */
    public HashMap<String, Integer> countOccurrences(String[] values) {
        Arrays.sort(values);
        HashMap<String, Integer> counterHash = new HashMap<String, Integer>();
        Integer currentCount = 0;
        String current = values[0];
        for (int i = 0; i < values.length; i++) {
            if (current.equals(values[i])) {
                currentCount++;
            } else {
                counterHash.put(current, currentCount);
                currentCount = 1;
            }

            current = values[i];
            // Writing the running count on every step also records the last run, which the else
            // branch alone would miss.
            counterHash.put(current, currentCount);
        }
        return counterHash;
    }

    /**
     * Rebuilds the folder list from songPaths: it takes the parent of each file that still exists
     * and makes a row for each folder that directly holds at least one songPaths file. It also
     * clears songIds, builds a list-type adapter and ends folder browsing.
     */
    final void loadSongFolders() {
        songIds = null;
        rows = new ArrayList<>();
        paths = new ArrayList<>();
        for (int i = 0; i < songPaths.size(); i++) {
            File file = new File(songPaths.get(i));
            if (file.exists()) {
                paths.add(file.getParent());
            }
        }
        // The HashSet removes duplicate folders but leaves their order unspecified.
        HashSet<String> uniqueValues = new HashSet<String>();
        uniqueValues.addAll(paths);
        paths.clear();
        paths.addAll(uniqueValues);
        for (int i = 0; i < paths.size(); i++) {
            File f = new File(paths.get(i));
            HashMap<String, String> item = new HashMap<>();
            item.put("title", f.getName());
            // AudioFileFilter counts only direct children that are in songPaths, so subfolders and
            // files unknown to the media store are left out.
            File[] files = f.listFiles(new AudioFileFilter(this));
            // A folder that cannot be listed gives null and counts as empty.
            int count = files != null ? files.length : 0;
            // Folders with no matching files get no row, and their path goes too, so paths stay in
            // step with rows.
            if (count > 0) {
                // The artist slot carries the count, for example 3 followed by the tracks string.
                item.put("artist", count + " " + getString(R.string.tracks));
                rows.add(item);
            } else {
                // Removes by index and then steps back, so the next path, which is now at index i,
                // is not skipped.
                paths.remove(i--);
            }
        }
        adapter = new FolderListAdapter(FolderListAdapter.listViewType, getActivity(), rows);
        adapter.setListener(itemListener);
        browsingFolder = false;
    }

    /**
     * Lists the songs directly inside folder p with one media-store query per file found in
     * songPaths, adding title and artist rows while paths and songIds follow in the same order. A
     * file for which the query returns no row is left out. Builds a grid-type adapter and sets
     * browsingFolder.
     */
    void loadFolder(String p) {
        songIds = new ArrayList<>();
        rows = new ArrayList<>();
        paths = new ArrayList<>();
        File file = new File(p);
        File[] files = file.listFiles();
        // The up row's path is the parent folder, which keeps paths in step with rows.
        if (!p.equals(rootPath)) {
            HashMap<String, String> item = new HashMap<>();
            item.put("title", "../");
            item.put("artist", "" + getString(R.string.move_up));
            rows.add(item);
            paths.add(file.getParent());
        }
        // Subdirectories are skipped, so a folder view lists only songs. A folder that cannot be
        // listed gives null files and no songs.
        for (int i = 0; files != null && i < files.length; i++) {
            File f = files[i];
            if (!f.isDirectory()) {
                if (songPaths.contains(f.getPath())) {
                    String path = f.getPath();
                    // Matches the exact path, and LIMIT 1 is appended to the sort clause so that
                    // at most one row comes back.
                    Cursor cursor = MusicUtils.query(getActivity(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATA, MediaStore.MediaColumns._ID}, MediaStore.Audio.AudioColumns.DATA + "=?", new String[]{path}, MediaStore.Audio.AudioColumns.TITLE + " ASC LIMIT 1");
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            HashMap<String, String> item = new HashMap<>();
                            item.put("title", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));
                            item.put("artist", cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));
                            rows.add(item);
                            paths.add(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA)));
                            songIds.add(String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
                        }
                        cursor.close();
                    }
                }
            }
        }
        adapter = new FolderListAdapter(FolderListAdapter.gridViewType, getActivity(), rows);
        adapter.setListener(itemListener);
        browsingFolder = true;
    }

    @Override
    public boolean configureMenu(Menu menu) {
        // Hides the grid/list toggle in this fragment's menu.
        MenuItem item2 = menu.findItem(R.id.grid_list_toggle);
        item2.setVisible(false);
        return false;
    }
}
