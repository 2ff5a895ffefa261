/*
 * Exercises the five ViewPager pages of MainActivity against a test library: the default seed in a
 * "music" folder plus one track in a "more" folder, with the playback service started before the
 * activity is built. Each test moves the pager, lets the main looper run, then reads rows straight
 * from the page's RecyclerView, forcing a layout when a row has no holder yet. It checks what a
 * tap, long press or menu toggle starts, queues or deletes through MusicUtils.service and the
 * content resolver. Playlists are inserted straight into MediaStore, and the Playlists page is
 * polled because its rows load on a background thread.
 */
package com.music.ampxnative;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.activities.ArtistBrowser;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.adapter.AlbumListAdapter;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five library tabs of MainActivity: their rows, taps, list/grid toggle, playlists and folders. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void start() throws Exception {
        TestLibrary.setUp();
        TestLibrary.seedDefault(folder.newFolder("music"));
        // A second "F" album, so one letter section holds two albums.
        TestLibrary.track(folder.newFolder("more"), "Foxtrot Song", "Bob Band", "Fourth Album", 1);
        TestLibrary.startService();
        // Built only after the library is seeded and the service started, so the first page loads
        // the full library.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) main.findViewById(R.id.pager);
        // Runs the main looper so loads posted during setup have delivered their rows before a
        // test reads them.
        TestLibrary.idle();
    }

    @Test
    public void albumsListWithSectionsOpenAndToggleGrid() {
        RecyclerView list = tab(0);
        // The three seeded albums plus Fourth Album, sorted by name, so "Fourth" follows "First"
        // and both sit under F.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] names = {"First Album", "Fourth Album", "Second Album", "Third Album"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(row(list, i), R.id.text));
            // A letter badge starts each section: F, S, T; "Fourth" shares F's.
            assertEquals(i != 1, row(list, i).findViewById(R.id.section) != null);
        }
        // Second Album has one track; the label puts the number before a fixed word.
        assertEquals("1 Songs", text(row(list, 2), R.id.num_tracks));
        // No year in the library: the current one shows.
        assertEquals("Released in " + Calendar.getInstance().get(Calendar.YEAR), text(row(list, 2), R.id.release_year));

        row(list, 2).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumBrowser.class.getName(), started.getComponent().getClassName());
        // The opened album id is checked against MediaStore's album id for one of its tracks, read
        // through column.
        assertEquals(albumOf("Charlie Song"), started.getLongExtra("id", -1));

        toggleBack(list);
    }

    @Test
    public void artistsListOpenAndToggleGrid() {
        pager.setCurrentItem(2);
        TestLibrary.idle();
        RecyclerView list = tab(2);
        // Two artists sorted by name; Delta Song belongs to Bob Band, so row 1 must open that
        // artist's id.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ann Artist", text(row(list, 0), R.id.text));
        assertEquals("Bob Band", text(row(list, 1), R.id.text));

        row(list, 1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtistBrowser.class.getName(), started.getComponent().getClassName());
        assertEquals(artistOf("Delta Song"), started.getLongExtra("id", -1));

        toggleBack(list);
    }

    @Test
    public void songsPlayFromTheTappedSongOrShuffleAll() throws Exception {
        pager.setCurrentItem(1);
        TestLibrary.idle();
        RecyclerView list = tab(1);
        // Six songs plus the shuffle row at position 0, so song rows are one down: row 3 is the
        // third title, Charlie Song.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.list_shuffle), text(row(list, 0), R.id.text));
        assertEquals("Charlie Song", text(row(list, 3), R.id.text));

        row(list, 3).performClick();
        TestLibrary.idle();
        String[] byTitle = {id("Alpha Song"), id("Bravo Song"), id("Charlie Song"), id("Delta Song"), id("Echo Song"), id("Foxtrot Song")};
        // A tap queues every song in list order, by title, and starts at the tapped one without
        // shuffling.
        assertArrayEquals(byTitle, MusicUtils.service.getQueue());
        assertEquals(TestLibrary.id("Charlie Song"), MusicUtils.service.getAudioId());
        assertFalse(MusicUtils.service.isShuffling());

        row(list, 0).performClick();
        TestLibrary.idle();
        assertTrue(MusicUtils.service.isShuffling());
        String[] queue = MusicUtils.service.getQueue();
        // The shuffle row queues all six in an order the test cannot know, so both sides are
        // sorted before comparing.
        Arrays.sort(queue);
        String[] all = byTitle.clone();
        Arrays.sort(all);
        assertArrayEquals(all, queue);
    }

    @Test
    public void playlistsShowCountsPlayOnTapAndDeleteOnLongPress() throws Exception {
        // Members are inserted in argument order, so Mix plays Echo, Alpha, Delta rather than
        // title order.
        long mix = playlist("Mix", id("Echo Song"), id("Alpha Song"), id("Delta Song"));
        playlist("Short", id("Bravo Song"));
        pager.setCurrentItem(3);
        TestLibrary.idle();
        RecyclerView list = tab(3);
        // Rows arrive after the loader's background query, so the count is polled before it is
        // asserted.
        awaitRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Mix", text(row(list, 0), R.id.text));
        assertEquals("3 Tracks", text(row(list, 0), R.id.sub_text));
        assertEquals("1 Tracks", text(row(list, 1), R.id.sub_text));

        row(list, 0).performClick();
        TestLibrary.idle();
        // The playlist is queued in play order and starts at its first member, Echo Song.
        assertArrayEquals(new String[]{id("Echo Song"), id("Alpha Song"), id("Delta Song")}, MusicUtils.service.getQueue());
        assertEquals(TestLibrary.id("Echo Song"), MusicUtils.service.getAudioId());

        row(list, 0).performLongClick();
        TestLibrary.idle();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.context_menu_playlist_delete), menu.getItems().get(0).toString());
        // Item 0 is the delete entry; after it the playlist's member query returns no ids.
        choose(menu, 0);
        assertEquals(0, MusicUtils.getSongListForPlaylist(main, mix).length);
        awaitRows(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Short", text(row(list, 0), R.id.text));

        // A playlist id past the int range is deleted the same way.
        ContentValues big = new ContentValues();
        // 1L << 32 is 4294967296, above Integer.MAX_VALUE; narrowed to int it would become 0, so
        // this id only matches if it is kept as a long all the way through.
        big.put(MediaStore.Audio.Playlists._ID, 1L << 32);
        big.put(MediaStore.Audio.Playlists.NAME, "Zed");
        main.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, big);
        awaitRows(list, 2);
        // Zed sorts after Short, so it is row 1.
        row(list, 1).performLongClick();
        TestLibrary.idle();
        choose((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        awaitRows(list, 1);
        assertEquals("Short", text(row(list, 0), R.id.text));
    }

    @Test
    public void foldersOpenPlayAndReturnByUpRowAndBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Two tracks placed straight in the storage root make it a third song folder beside music
        // and more.
        TestLibrary.track(root, "Golf Song", "Bob Band", "Fourth Album", 2);
        TestLibrary.track(root, "Hotel Song", "Bob Band", "Fourth Album", 3);
        pager.setCurrentItem(4);
        TestLibrary.idle();
        // Only the three folders that hold songs; the temp folder holding them holds none.
        assertEquals(3, tab(4).getAdapter().getItemCount());
        int music = find(tab(4), "music");
        // The music folder holds the five default tracks.
        assertEquals("5 " + main.getString(R.string.tracks), text(row(tab(4), music), R.id.sub_text));
        find(tab(4), "more");

        row(tab(4), music).performClick();
        TestLibrary.idle();
        // Inside a folder: the "../" row plus its five songs.
        assertEquals(6, tab(4).getAdapter().getItemCount());
        assertEquals("../", text(row(tab(4), 0), R.id.text));
        row(tab(4), find(tab(4), "Bravo Song")).performClick();
        TestLibrary.idle();
        // A tap in a folder queues only that folder's five songs and starts at the tapped one.
        assertEquals(5, MusicUtils.service.getQueue().length);
        assertEquals(TestLibrary.id("Bravo Song"), MusicUtils.service.getAudioId());

        // Row 0, "../", leads back to the folder list.
        row(tab(4), 0).performClick();
        TestLibrary.idle();
        assertEquals(3, tab(4).getAdapter().getItemCount());

        // The storage root has no "../" row: row 1 is its second song.
        row(tab(4), find(tab(4), root.getName())).performClick();
        TestLibrary.idle();
        assertEquals(2, tab(4).getAdapter().getItemCount());
        // Which of the two songs is row 1 depends on the folder's order, so its title is read
        // rather than assumed.
        String second = text(row(tab(4), 1), R.id.text);
        row(tab(4), 1).performClick();
        TestLibrary.idle();
        assertEquals(TestLibrary.id(second), MusicUtils.service.getAudioId());

        // A full back press, down then up, inside a folder must return to the folder list instead
        // of finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestLibrary.idle();
        assertEquals(3, tab(4).getAdapter().getItemCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void albumsInsertedPastEitherEndShowThere() {
        RecyclerView list = tab(0);
        assertEquals("First Album", text(row(list, 0), R.id.text));
        AlbumListAdapter albums = (AlbumListAdapter) list.getAdapter();
        MediaItem last = new MediaItem(), first = new MediaItem();
        last.album = "Zulu Album";
        first.album = "Able Album";
        // Positions 99 and -1 lie outside 0 to 4; the albums must land at the end and the start
        // instead of failing.
        albums.insertAlbum(last, 99);
        albums.insertAlbum(first, -1);
        assertEquals("Able Album", text(row(list, 0), R.id.text));
        // Six rows after both inserts, so the last is row 5.
        assertEquals("Zulu Album", text(row(list, 5), R.id.text));
    }

    @Test
    public void foldersTabOpensEmptyWhenTheMediaStoreGivesNoCursor() {
        // Registering null under "media" leaves MediaStore queries with no provider, so the
        // resolver hands back no cursor.
        ShadowContentResolver.registerProviderInternal("media", null);
        pager.setCurrentItem(4);
        TestLibrary.idle();
        assertEquals(0, tab(4).getAdapter().getItemCount());
    }

    /** Toggles the current tab to a grid of album_grid_count columns and back to a list. */
    private void toggleBack(RecyclerView list) {
        // Each page starts as a plain list.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(shadowOf(main).clickMenuItem(R.id.grid_list_toggle));
        TestLibrary.idle();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The span count comes from the album_grid_count resource, so it is read from resources
        // rather than hard-coded.
        assertEquals(main.getResources().getInteger(R.integer.album_grid_count), grid.getSpanCount());
        // Grid rows caption in white on the item's colour; list rows are inflated anew, not reused.
        assertEquals(Color.WHITE, ((TextView) row(list, 0).findViewById(R.id.text)).getCurrentTextColor());
        assertTrue(shadowOf(main).clickMenuItem(R.id.grid_list_toggle));
        TestLibrary.idle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertNotEquals(Color.WHITE, ((TextView) row(list, 0).findViewById(R.id.text)).getCurrentTextColor());
    }

    private RecyclerView tab(int page) {
        Fragment fragment = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.completeList);
    }

    /** The row's view at the adapter position, laid out if it was not yet. */
    private static View row(RecyclerView list, int position) {
        // Null when the position has not been bound yet, for example after a page change or a data
        // reload.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Lays the list out in a 1080 by 4000 px box, tall enough to bind rows far down the
            // list.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** The position of the row titled title. */
    private static int find(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Returns the first match, so a repeated title resolves to the lower position.
            if (title.equals(text(row(list, i), R.id.text))) return i;
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the menu's row at index. */
    /** The Playlists tab loads through a CursorLoader, whose query runs on a background thread. */
    private static void awaitRows(RecyclerView list, int count) throws InterruptedException {
        // Up to 250 polls of 20 ms, about 5 s; on timeout it returns quietly and the caller's
        // count assertion reports the failure.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            TestLibrary.idle();
        }
    }

    private static void choose(MaterialDialog menu, int index) {
        // Menu items are rows of the dialog's RecyclerView, so clicking the row picks the item.
        row(menu.getRecyclerView(), index).performClick();
        TestLibrary.idle();
    }

    private static String id(String title) {
        return String.valueOf(TestLibrary.id(title));
    }

    private static long albumOf(String title) {
        return column(title, MediaStore.Audio.Media.ALBUM_ID);
    }

    private static long artistOf(String title) {
        return column(title, MediaStore.Audio.Media.ARTIST_ID);
    }

    /**
     * Reads one column of the track whose id belongs to the title; the cursor is expected to hold
     * that single row.
     */
    private static long column(String title, String column) {
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{column}, MediaStore.Audio.Media._ID + "=?",
                new String[]{id(title)}, null);
        c.moveToFirst();
        long value = c.getLong(0);
        c.close();
        return value;
    }

    /** Inserts a playlist with the given audio ids in play order; returns its id. */
    private static long playlist(String name, String... audioIds) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // The URI returned by insert ends with the new playlist's id.
        long playlistId = Long.parseLong(uri.getLastPathSegment());
        for (int i = 0; i < audioIds.length; i++) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioIds[i]);
            // PLAY_ORDER is the argument index: 0, 1 and 2 for Mix.
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), member);
        }
        return playlistId;
    }
}
