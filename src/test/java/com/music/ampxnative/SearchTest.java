/*
 * Checks the search screen, opened from the menu of MainActivity or HomeActivity, against the
 * seeded library and, in one test, an extra non-music recording. openSearch clicks the search menu
 * item, takes the started intent and builds SearchResultsActivity from it. type sets the query and
 * advances the clock 100 ms so the results update. assertSection compares one of the three result
 * lists (songs, albums, artists) row by row and checks its footer. Row taps are checked through
 * MusicUtils.service and the application's queue of started activities.
 */
package com.music.ampxnative;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.activities.ArtistBrowser;
import com.music.ampxnative.activities.HomeActivity;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.SearchResultsActivity;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search job: from a tab's menu or Home, songs, albums and artists matching the query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        // The running service lets a tapped song play.
        TestLibrary.startService();
    }

    @Test
    public void tabMenuSearchFindsTitleAlbumAndArtistAndEachTapActs() throws Exception {
        ContentValues memo = new ContentValues();
        memo.put(MediaStore.Audio.Media.TITLE, "Charlie Memo");
        memo.put(MediaStore.Audio.Media.ARTIST, "Recorder");
        memo.put(MediaStore.Audio.Media.ALBUM, "Voice Memos");
        // IS_MUSIC 0 with "Charlie" in the title: the song section must still show only Charlie
        // Song, and the memo's album and artist must not appear.
        memo.put(MediaStore.Audio.Media.IS_MUSIC, 0);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, memo);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestLibrary.idle();
        SearchResultsActivity search = openSearch(main);

        // Music only: the memo is not a song.
        type(search, "charlie");
        // Lowercase "charlie" finds "Charlie Song", so matching ignores case; the row's second
        // line is the artist.
        assertSection(search, R.id.songList, R.id.songFooter, "Charlie Song", "Ann Artist");
        assertSection(search, R.id.albumList, R.id.albumFooter);
        assertSection(search, R.id.artistList, R.id.artistFooter);
        shadowOf((ListView) search.findViewById(R.id.songList)).performItemClick(0);
        TestLibrary.idle();
        assertEquals(TestLibrary.id("Charlie Song"), MusicUtils.service.getAudioId());
        assertTrue(MusicUtils.service.isPlaying());

        type(search, "Third");
        assertSection(search, R.id.songList, R.id.songFooter);
        // An album row shows the album name over its artist.
        assertSection(search, R.id.albumList, R.id.albumFooter, "Third Album", "Bob Band");
        assertSection(search, R.id.artistList, R.id.artistFooter);
        shadowOf((ListView) search.findViewById(R.id.albumList)).performItemClick(0);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumBrowser.class.getName(), album.getComponent().getClassName());
        assertEquals(idOf(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "album", "Third Album"), album.getLongExtra("id", -1));

        type(search, "bob");
        assertSection(search, R.id.songList, R.id.songFooter);
        assertSection(search, R.id.albumList, R.id.albumFooter);
        // An artist row shows the name over its track count: Bob Band has two tracks.
        assertSection(search, R.id.artistList, R.id.artistFooter, "Bob Band", "2 " + search.getString(R.string.tracks));
        shadowOf((ListView) search.findViewById(R.id.artistList)).performItemClick(0);
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtistBrowser.class.getName(), artist.getComponent().getClassName());
        assertEquals(idOf(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist", "Bob Band"), artist.getLongExtra("id", -1));
    }

    @Test
    public void homeSearchShowsEmptyTextsForNoMatchAndNothingForEmptyQuery() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestLibrary.idle();
        SearchResultsActivity search = openSearch(home);
        View results = search.findViewById(R.id.search_res);
        // Before any query the whole results area is gone.
        assertEquals(View.GONE, results.getVisibility());

        // A query with no match shows the results area, with each section empty and its footer
        // visible.
        type(search, "Zulu");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertSection(search, R.id.songList, R.id.songFooter);
        assertSection(search, R.id.albumList, R.id.albumFooter);
        assertSection(search, R.id.artistList, R.id.artistFooter);

        // A whitespace-only query counts as empty and hides the results again.
        type(search, "  ");
        assertEquals(View.GONE, results.getVisibility());
    }

    /** Taps the screen's search menu item and starts the screen it asks for. */
    private SearchResultsActivity openSearch(Activity from) {
        shadowOf(from).clickMenuItem(R.id.search);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), next.getComponent().getClassName());
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class, next).setup().get();
        TestLibrary.idle();
        return search;
    }

    /** Types the query into the search field, as the user does. */
    private static void type(Activity search, String query) {
        ((EditText) search.findViewById(R.id.search_bar)).setText(query);
        // 100 ms of clock lets the screen run its query and fill the lists.
        TestLibrary.idleFor(100);
    }

    /** The section's rows (title, second line pairs); with none, its "nothing found" text shows. */
    private static void assertSection(Activity search, int listId, int footerId, String... rows) {
        ListView list = (ListView) search.findViewById(listId);
        // Rows come as title and second-line pairs, so the expected row count is half the
        // arguments.
        assertEquals(rows.length / 2, list.getChildCount());
        for (int i = 0; i < rows.length / 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[2 * i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(rows[2 * i + 1], ((TextView) row.findViewById(R.id.sub_text)).getText().toString());
        }
        // The footer is visible exactly when the section expects no rows.
        assertEquals(rows.length == 0 ? View.VISIBLE : View.GONE, search.findViewById(footerId).getVisibility());
    }

    /** The media provider's id of the album or artist of that name. */
    private long idOf(Uri uri, String column, String name) {
        // Looks up the album or artist table by name and reads the id of the first match.
        Cursor cursor = MusicUtils.query(app, uri, new String[]{"_id"}, column + "=?", new String[]{name}, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }
}
