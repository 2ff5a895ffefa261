/*
 * Runs three MediaStore queries on each edit of the search field, one each for songs, albums and
 * artists, matching the query text anywhere in the name column. search stores the results in the
 * three list fields, and show turns each list into an adapter and toggles its section footer. The
 * click listeners read those same fields, so a tapped position indexes the rows now shown.
 */
package com.music.ampxnative.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.music.ampxnative.R;
import com.music.ampxnative.adapter.ThemedFileListAdapter;
import com.music.ampxnative.util.ExpandableHeightListView;
import com.music.ampxnative.util.MusicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the library as the query is typed: songs by title, albums by name and artists by name,
 * each section with its own "nothing found" text. A song plays, an album or artist opens.
 */
public class SearchResultsActivity extends BaseThemedActivity {

    ExpandableHeightListView songList;
    ExpandableHeightListView albumList;
    ExpandableHeightListView artistList;
    View results;
    /**
     * Replaced on each non-empty search. An empty query hides the results but keeps the last
     * lists.
     */
    ArrayList<SearchResultItem> songs = new ArrayList<>();
    ArrayList<SearchResultItem> albums = new ArrayList<>();
    ArrayList<SearchResultItem> artists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        setSupportActionBar(toolbar);
        // The query field takes the title's place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        results = findViewById(R.id.search_res);
        songList = (ExpandableHeightListView) findViewById(R.id.songList);
        albumList = (ExpandableHeightListView) findViewById(R.id.albumList);
        artistList = (ExpandableHeightListView) findViewById(R.id.artistList);
        songList.setExpanded(true);
        albumList.setExpanded(true);
        artistList.setExpanded(true);

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every song result's id goes to playAll along with the tapped index, so the whole
                // result list is passed, not only the tapped song.
                String[] ids = new String[songs.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = songs.get(i).getField("id");
                }
                MusicUtils.playAll(SearchResultsActivity.this, ids, position);
            }
        });
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResultsActivity.this, AlbumBrowser.class);
                // The browser gets the album's _ID as a long under the extra "id". ArtistBrowser
                // gets the artist's id the same way below.
                intent.putExtra("id", Long.parseLong(albums.get(position).getField("id")));
                startActivity(intent);
            }
        });
        artistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchResultsActivity.this, ArtistBrowser.class);
                intent.putExtra("id", Long.parseLong(artists.get(position).getField("id")));
                startActivity(intent);
            }
        });

        EditText searchBar = (EditText) findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that a query of only spaces counts as empty. Every keystroke runs a
                // full search.
                search(s.toString().trim());
            }
        });
    }

    /**
     * An empty query hides the results instead of matching everything.
     */
    final void search(String query) {
        if (query.length() == 0) {
            results.setVisibility(View.GONE);
            return;
        }
        // Each projection lists the id, the name to match and the second line, in that order,
        // because find reads the columns by position.
        songs = find(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST}, query, "song");
        albums = find(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST}, query, "album");
        artists = find(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS}, query, "artist");
        show(songList, songs, R.id.songFooter);
        show(albumList, albums, R.id.albumFooter);
        show(artistList, artists, R.id.artistFooter);
        // The section is shown only after all three lists and footers are filled.
        results.setVisibility(View.VISIBLE);
    }

    /**
     * Rows whose second column contains the query. The columns are id, name and the row's second
     * line; an artist's second line is its track count.
     */
    final ArrayList<SearchResultItem> find(Uri uri, String[] projection, String query, String type) {
        ArrayList<SearchResultItem> items = new ArrayList<>();
        // Songs are music only, as on the Songs tab.
        String music = "song".equals(type) ? " AND " + MediaStore.Audio.Media.IS_MUSIC + "!=0" : "";
        // The name column is both matched and sorted on. The query "love" becomes the pattern
        // "%love%", which matches that text anywhere in the name, and rows come back in
        // case-insensitive name order.
        Cursor cursor = MusicUtils.query(this, uri, projection, projection[1] + " LIKE ?" + music, new String[]{"%" + query + "%"}, projection[1] + " COLLATE NOCASE ASC");
        // A null cursor yields an empty list, which shows that section's footer.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // For an artist, a count of 12 becomes "12 " followed by the R.string.tracks text.
                // For songs and albums the third column, the artist name, is used as it is.
                String sub = "artist".equals(type) ? cursor.getString(2) + " " + getString(R.string.tracks) : cursor.getString(2);
                items.add(new SearchResultItem(this, cursor.getString(0), cursor.getString(1), sub, type));
            }
            cursor.close();
        }
        return items;
    }

    final void show(ExpandableHeightListView list, ArrayList<SearchResultItem> items, int footerId) {
        // Each row map uses the keys "title" and "artist", filled from the item's "song" and
        // "artist" fields.
        List<HashMap<String, String>> rows = new ArrayList<>();
        for (SearchResultItem item : items) {
            HashMap<String, String> row = new HashMap<>();
            row.put("title", item.getField("song"));
            row.put("artist", item.getField("artist"));
            rows.add(row);
        }
        // A new adapter per search replaces the previous results.
        list.setAdapter(new ThemedFileListAdapter(this, rows));
        // The footer, the section's nothing-found text, shows only when the section has no rows.
        findViewById(footerId).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
