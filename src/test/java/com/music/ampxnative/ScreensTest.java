/*
 * Drives the app's browsing and playback screens under Robolectric against a seeded media library
 * and an in-process playback service, checking what each screen shows and what its taps do to the
 * service. setUp seeds the tracks, stamps rising DATE_ADDED values so newest-first order is fixed,
 * clears MusicUtils.service and keeps the service's binder. Tests that need the service bound at
 * once install that binder themselves, as openPlaying does. The helpers lay out RecyclerViews
 * before fetching rows, read started intents from the application shadow's queue in order, and
 * share the now-playing checks between both player styles. TestLibrary.idle or idleFor must follow
 * each action whose effect is posted to the main looper.
 */
package com.music.ampxnative;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Audio.Media;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.AboutActivity;
import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.activities.ArtistBrowser;
import com.music.ampxnative.activities.HomeActivity;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.MetaEditor;
import com.music.ampxnative.activities.MoreBrowser;
import com.music.ampxnative.activities.Playing1;
import com.music.ampxnative.activities.Playing2;
import com.music.ampxnative.adapter.RecentAlbumsAdapter;
import com.music.ampxnative.util.DeviceInfo;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens: Home, album, artist, recent songs, the two now-playing styles, tag editor, About. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Each test gets a fresh directory for the seeded audio files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    /**
     * Media ids of the seeded tracks in insertion order, Alpha Song at index 0 through Echo Song
     * at index 4; openPlaying relies on index 2 being Charlie Song.
     */
    private long[] ids;
    /**
     * The service's binder cast to its AIDL interface, kept so openPlaying can install it without
     * waiting for an asynchronous bind.
     */
    private IMediaPlaybackService binder;

    @Before
    public void setUp() throws Exception {
        app = TestLibrary.setUp();
        ids = TestLibrary.seedDefault(folder.getRoot());
        // Added one after another, so Echo Song is the newest.
        for (int i = 0; i < ids.length; i++) {
            ContentValues values = new ContentValues();
            // 1000 + i gives each later track a larger timestamp: Alpha Song gets 1000 and Echo
            // Song 1004, which fixes every newest-first order checked below.
            values.put(Media.DATE_ADDED, 1000 + i);
            app.getContentResolver().update(Media.EXTERNAL_CONTENT_URI, values,
                    Media._ID + "=?", new String[]{String.valueOf(ids[i])});
        }
        // Clearing the static reference stops a binder from an earlier test carrying over; screens
        // then bind on their own.
        MusicUtils.service = null;
        // The binder comes straight from onBind rather than through a connection callback.
        binder = (IMediaPlaybackService) TestLibrary.startService().onBind(null);
    }

    @Test
    public void homeShowsRecentAlbumsMoreAndNowPlayingCard() throws Exception {
        // setup() takes the activity through create, start and resume to a visible state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestLibrary.idle();
        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        // Choosing the Home drawer item must start HomeActivity; started() below consumes that
        // intent and checks its class.
        drawer.getMenu().performIdentifierAction(R.id.drawer_home, 0);
        // Advances the clock so work the drawer posts with a delay runs before the intent is read.
        TestLibrary.idleFor(300);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
        TestLibrary.idle();

        RecyclerView recents = (RecyclerView) home.findViewById(R.id.recents);
        // Third Album leads because its track Echo Song has the latest DATE_ADDED (1004).
        assertEquals("Third Album", title(recents, 0));
        assertEquals("Second Album", title(recents, 1));
        row(recents, 0).performClick();
        // The tapped card opens AlbumBrowser with the album id in the "id" extra, compared with
        // Echo Song's album.
        assertEquals(albumId("Echo Song"), started(AlbumBrowser.class).getLongExtra("id", 0));

        home.findViewById(R.id.more_button).performClick();
        started(MoreBrowser.class);

        // A one-id queue at position 0 plays Delta Song, whose title and artist the now-playing
        // card must then show.
        MusicUtils.playAll(home, new String[]{String.valueOf(TestLibrary.id("Delta Song"))}, 0);
        TestLibrary.idle();
        assertEquals("Delta Song", text(home, R.id.songTitle));
        assertEquals("Bob Band", text(home, R.id.songArtist));
        View visualizer = home.findViewById(R.id.visualizer);
        assertEquals(View.VISIBLE, visualizer.getVisibility());
        home.findViewById(R.id.playpause).performClick();
        TestLibrary.idle();
        assertFalse(MusicUtils.service.isPlaying());
        // Pausing hides the visualizer as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, visualizer.getVisibility());
        home.findViewById(R.id.playpause).performClick();
        assertTrue(MusicUtils.service.isPlaying());
    }

    @Test
    public void albumScreenListsTracksPlaysFromATapAndItsFabShufflesPausesPlays() throws Exception {
        // Added last but numbered first: the list and the tap follow the track numbers.
        TestLibrary.track(folder.getRoot(), "Intro Song", "Ann Artist", "First Album", 0);
        // Alpha Song's album id identifies First Album, which now holds three tracks including
        // Intro Song.
        Intent intent = new Intent(app, AlbumBrowser.class).putExtra("id", albumId("Alpha Song"));
        AlbumBrowser album = Robolectric.buildActivity(AlbumBrowser.class, intent).setup().get();
        TestLibrary.idle();
        assertTrue((album.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("First Album", text(album, R.id.text));
        // The count includes the added Intro Song along with Alpha Song and Bravo Song.
        assertEquals("3 Songs", text(album, R.id.sub_text));
        RecyclerView list = (RecyclerView) album.findViewById(R.id.completeList);
        // Track titles start at adapter position 1, in track-number order, so Intro Song (number
        // 0) comes before the two earlier tracks.
        assertEquals("Intro Song", title(list, 1));
        assertEquals("Alpha Song", title(list, 2));
        assertEquals("Bravo Song", title(list, 3));

        FloatingActionButton fab = (FloatingActionButton) album.findViewById(R.id.fab);
        assertEquals(Color.WHITE, fab.getBackgroundTintList().getDefaultColor());
        // The first tap queues and shuffles the album's three tracks and starts playback; the next
        // two taps pause and then resume.
        fab.performClick();
        TestLibrary.idle();
        assertTrue(MusicUtils.service.isShuffling());
        assertEquals(3, MusicUtils.service.getQueueSize());
        assertTrue(MusicUtils.service.isPlaying());
        fab.performClick();
        assertFalse(MusicUtils.service.isPlaying());
        fab.performClick();
        assertTrue(MusicUtils.service.isPlaying());

        // Row 1 is Intro Song, so the tap plays by list position, not by insertion order.
        row(list, 1).performClick();
        TestLibrary.idle();
        assertEquals(TestLibrary.id("Intro Song"), MusicUtils.service.getAudioId());

        songMenuOpens(row(list, 3));
    }

    @Test
    public void artistScreenFromTheArtistsTabListsAndPlaysTheArtistsSongs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestLibrary.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Page 2 of the pager is the artists tab.
        pager.setCurrentItem(2);
        TestLibrary.idle();
        // instantiateItem returns the fragment the adapter already holds for page 2, giving access
        // to its list.
        RecyclerView artists = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2))
                .getView().findViewById(R.id.completeList);
        // Row 0 is Ann Artist, who has three songs.
        row(artists, 0).performClick();
        ArtistBrowser artist = Robolectric.buildActivity(ArtistBrowser.class, started(ArtistBrowser.class)).setup().get();
        TestLibrary.idle();
        assertEquals("Ann Artist", text(artist, R.id.text));
        assertEquals("3 Songs", text(artist, R.id.sub_text));
        RecyclerView list = (RecyclerView) artist.findViewById(R.id.completeList);

        FloatingActionButton fab = (FloatingActionButton) artist.findViewById(R.id.fab);
        fab.performClick();
        TestLibrary.idle();
        assertEquals(3, MusicUtils.service.getQueueSize());
        assertTrue(MusicUtils.service.isShuffling());
        fab.performClick();
        assertFalse(MusicUtils.service.isPlaying());
        fab.performClick();
        assertTrue(MusicUtils.service.isPlaying());

        assertEquals("Bravo Song", title(list, 3));
        // Row 3 of Ann Artist's list is Bravo Song, and the tap must make it the playing track.
        row(list, 3).performClick();
        TestLibrary.idle();
        assertEquals(TestLibrary.id("Bravo Song"), MusicUtils.service.getAudioId());

        songMenuOpens(row(list, 1));
    }

    @Test
    public void recentSongsListsNewestFirstPlaysATapAndItsFabStartsPausesPlays() throws Exception {
        // A recording is not a song: neither the list nor the FAB takes it.
        ContentValues notMusic = new ContentValues();
        // IS_MUSIC 0 marks Alpha Song as a non-music recording, leaving four songs.
        notMusic.put(Media.IS_MUSIC, 0);
        app.getContentResolver().update(Media.EXTERNAL_CONTENT_URI, notMusic,
                Media.TITLE + "=?", new String[]{"Alpha Song"});
        MoreBrowser more = Robolectric.buildActivity(MoreBrowser.class).setup().get();
        TestLibrary.idle();
        assertEquals("4 Songs", text(more, R.id.sub_text));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.completeList);
        // Newest first: Echo Song (1004) is row 1 and Bravo Song (1001) row 4, with Alpha Song
        // (1000) left out.
        assertEquals("Echo Song", title(list, 1));
        assertEquals("Bravo Song", title(list, 4));

        FloatingActionButton fab = (FloatingActionButton) more.findViewById(R.id.fab);
        fab.performClick();
        TestLibrary.idle();
        assertEquals(4, MusicUtils.service.getQueueSize());
        assertTrue(MusicUtils.service.isPlaying());
        fab.performClick();
        assertFalse(MusicUtils.service.isPlaying());
        fab.performClick();
        assertTrue(MusicUtils.service.isPlaying());

        // Row 2 is Delta Song, the second newest.
        row(list, 2).performClick();
        TestLibrary.idle();
        assertEquals(TestLibrary.id("Delta Song"), MusicUtils.service.getAudioId());

        songMenuOpens(row(list, 3));
    }

    @Test
    public void playingStyle1ShowsTheTrackAndDrivesTheService() throws Exception {
        Playing1 playing = (Playing1) openPlaying(Playing1.class);
        controls(playing);
    }

    @Test
    public void playingStyle2ShowsTheTrackOverBlurredArtworkAndDrivesTheService() throws Exception {
        // The art Uri for Charlie Song's album, where the screen reads artwork; the registered
        // supplier serves a 40 x 40 red PNG there.
        Uri art = MusicUtils.getAlbumArtUri(albumId("Charlie Song"));
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(art, () -> new ByteArrayInputStream(bytes));
        Playing2 playing = (Playing2) openPlaying(Playing2.class);
        ImageView blurred = (ImageView) playing.findViewById(R.id.album_art_blurred);
        // The artwork loads off the main thread, so the looper is polled up to 20 times, 500 ms
        // each, until the blurred view has a drawable.
        for (int i = 0; i < 20 && blurred.getDrawable() == null; i++) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(500);
            TestLibrary.idle();
        }
        // The artwork's own blur (ArtworkLoadTask), not the placeholder's: 40 px at the blur scale 0.4.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) blurred.getDrawable()).getBitmap();
        assertEquals(16, shown.getWidth());
        // Blurring a uniformly red image keeps it red, so the centre pixel (8, 8) shows the
        // artwork itself reached the view.
        assertEquals(Color.RED, shown.getPixel(8, 8));
        controls(playing);

        // The screen's RAM check: 256 MB is a low-end device.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 256L << 20 is 268,435,456 bytes.
        memory.totalMem = 256L << 20;
        shadowOf((ActivityManager) playing.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // isHighEndDevice reads total memory from the ActivityManager, whose shadow now reports
        // 256 MB.
        assertFalse(new DeviceInfo().isHighEndDevice(playing));
    }

    @Test
    public void playingScreenTakesASwipeAndADragBeforeTheServiceIsBound() throws Exception {
        // The service never answers the bind, so MusicUtils.service stays null.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlaybackService.class));
        Playing1 playing = Robolectric.buildActivity(Playing1.class).setup().get();
        View overlay = playing.findViewById(R.id.overlay);
        // A down at x = 300 and an up at x = 100 form a 200 px leftward swipe, with no service to
        // pass it to.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        dragToHalf((SeekBar) playing.findViewById(R.id.songProgressBar));
        // Once the drag ends, the seek overlay is hidden again.
        assertEquals(View.GONE, playing.findViewById(R.id.seekView).getVisibility());
        // The tick the drag restarted runs with no service either.
        TestLibrary.idleFor(1000);
    }

    @Test
    public void tagEditorKeepsTypedTextWhenTheUserComesBack() throws Exception {
        // The "Position" extra carries the path of Alpha Song's audio file.
        Intent edit = new Intent(app, MetaEditor.class)
                .putExtra("Position", new File(folder.getRoot(), "Alpha_Song.wav").getAbsolutePath());
        ActivityController<MetaEditor> editor = Robolectric.buildActivity(MetaEditor.class, edit).setup();
        TestLibrary.idle();
        ((EditText) editor.get().findViewById(R.id.edit_title)).setText("Typed Title");
        // Pausing and stopping, then restarting, takes the user away and back, so the screen
        // reconnects while the field holds typed text.
        editor.pause().stop();
        TestLibrary.idle();
        editor.restart().start().resume();
        TestLibrary.idle();
        // The reconnect and a recreate keep the typed text.
        assertEquals("Typed Title", text(editor.get(), R.id.edit_title));
        // recreate destroys this instance and builds a new one, so the text must come back through
        // saved state.
        editor.recreate();
        TestLibrary.idle();
        assertEquals("Typed Title", text(editor.get(), R.id.edit_title));
    }

    @Test
    public void aboutShowsVersionLicencesLogMailChangelogAndCredits() throws Exception {
        // The data directory must exist for the log file the mail item writes.
        new File(AppConfig.APP_DATA_DIR).mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestLibrary.idle();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_about, 0);
        TestLibrary.idleFor(300);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(AboutActivity.class)).setup().get();
        TestLibrary.idle();
        // Both lists show all their rows in the one scrolling page.
        ListView aboutList = (ListView) about.findViewById(R.id.about_list);
        ListView credits = (ListView) about.findViewById(R.id.credit_list);
        // Four children in each list means every row was laid out at once rather than only those
        // on screen.
        assertEquals(4, aboutList.getChildCount());
        assertEquals(4, credits.getChildCount());
        assertEquals("Version 0.0.9 beta", ((TextView) aboutList.getChildAt(0).findViewById(R.id.sub_text)).getText().toString());

        // Item 1 opens a dialog fragment tagged "dialog" whose WebView loads the licence page from
        // the app's assets.
        click(aboutList, 1);
        TestLibrary.idle();
        WebView web = (WebView) ((android.support.v4.app.DialogFragment) about.getSupportFragmentManager()
                .findFragmentByTag("dialog")).getView().findViewById(R.id.webview);
        assertEquals("file:///android_asset/license.html", shadowOf(web).getLastLoadedUrl());

        click(aboutList, 2);
        // Item 2 starts a chooser wrapping a send intent that attaches AmpxLog.trace, which must
        // exist once the click returns.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(AppConfig.APP_DATA_DIR + "/AmpxLog.trace")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(AppConfig.APP_DATA_DIR + "/AmpxLog.trace").isFile());

        click(aboutList, 3);
        assertEquals("Changelog", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        // Credit row 3 opens its project page with ACTION_VIEW.
        click(credits, 3);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://github.com/FFmpeg/FFmpeg", view.getDataString());
    }

    @Test
    public void homeRecentAlbumsShowAnAlbumInsertedPastEitherEnd() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestLibrary.idle();
        RecyclerView recents = (RecyclerView) home.findViewById(R.id.recents);
        assertEquals("Third Album", title(recents, 0));
        // insertAlbum takes the position where the album goes.
        RecentAlbumsAdapter albums = (RecentAlbumsAdapter) recents.getAdapter();
        MediaItem last = new MediaItem(), first = new MediaItem();
        last.album = "Zulu Album";
        first.album = "Able Album";
        // 99 lies past the last index and -1 before the first; with the three seeded albums the
        // list grows to five, Able Album at 0 and Zulu Album at 4.
        albums.insertAlbum(last, 99);
        albums.insertAlbum(first, -1);
        assertEquals("Able Album", title(recents, 0));
        assertEquals("Zulu Album", title(recents, 4));
    }

    // Plays Charlie Song from a queue of all five and starts the screen (which one the card opens is SettingsTest's).
    private Activity openPlaying(Class<? extends Activity> screen) throws Exception {
        // Installing the binder directly lets playAll act at once instead of after a bind.
        MusicUtils.service = binder;
        String[] all = new String[5];
        for (int i = 0; i < 5; i++) all[i] = String.valueOf(ids[i]);
        // Position 2 in the five-id queue starts Charlie Song, the track controls() expects.
        MusicUtils.playAll(app, all, 2);
        TestLibrary.idle();
        Activity playing = Robolectric.buildActivity(screen).setup().get();
        TestLibrary.idle();
        return playing;
    }

    // Drags the seek bar to its middle as a finger does.
    private static void dragToHalf(SeekBar bar) {
        // The seek bar's listener is called in touch order: start tracking, a user change to 50,
        // then stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onProgressChanged(bar, 50, true);
        drag.onStopTrackingTouch(bar);
    }

    // The controls both styles share: texts, times, seek, play/pause, previous/next, shuffle, repeat.
    private void controls(Activity playing) throws Exception {
        assertEquals("Charlie Song", text(playing, R.id.songTitle));
        assertEquals("Ann Artist", text(playing, R.id.songArtist));
        assertEquals("Second Album", text(playing, R.id.songAlbum));
        // One second of clock lets the progress tick run, so the elapsed label reads 0:01.
        TestLibrary.idleFor(1000);
        assertEquals("3:00", text(playing, R.id.songTotalDurationLabel));
        assertEquals("0:01", text(playing, R.id.songCurrentDurationLabel));

        dragToHalf((SeekBar) playing.findViewById(R.id.songProgressBar));
        TestLibrary.idle();
        // Progress 50 is half the bar, and half of the 3:00 track is 180,000 / 2 = 90,000 ms.
        assertEquals(90000, MusicUtils.service.getPosition());

        playing.findViewById(R.id.btnPause).performClick();
        assertFalse(MusicUtils.service.isPlaying());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.btnPlay).getVisibility());
        playing.findViewById(R.id.btnPlay).performClick();
        assertTrue(MusicUtils.service.isPlaying());

        // Next moves from Charlie Song (queue index 2) to Delta Song (index 3).
        playing.findViewById(R.id.btnNext).performClick();
        TestLibrary.idle();
        assertEquals("Delta Song", text(playing, R.id.songTitle));
        playing.findViewById(R.id.btnPrevious).performClick();
        TestLibrary.idle();
        assertEquals("Charlie Song", MusicUtils.service.getTrackName());

        ImageView shuffle = (ImageView) playing.findViewById(R.id.btnShuffle);
        // Shuffle off shows a grey #aaaaaa tint; on, it turns white.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP), shuffle.getColorFilter());
        shuffle.performClick();
        assertTrue(MusicUtils.service.isShuffling());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), shuffle.getColorFilter());

        // Repeat cycles none, one, all; in repeat one the skip buttons only say why they don't.
        View repeat = playing.findViewById(R.id.btnRepeat);
        repeat.performClick();
        assertEquals(MediaPlaybackService.REPEAT_CURRENT, MusicUtils.service.getRepeatMode());
        playing.findViewById(R.id.btnNext).performClick();
        assertEquals("Charlie Song", MusicUtils.service.getTrackName());
        assertEquals("Turn off repeat one to change song", ShadowToast.getTextOfLatestToast());
        repeat.performClick();
        assertEquals(MediaPlaybackService.REPEAT_ALL, MusicUtils.service.getRepeatMode());
        repeat.performClick();
        assertEquals(MediaPlaybackService.REPEAT_NONE, MusicUtils.service.getRepeatMode());
    }

    // Long press opens the song menu; what its items do is SongMenuTest's.
    private static void songMenuOpens(View row) {
        // A long press must open a MaterialDialog with the five song actions in this order.
        row.performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals("[Play, Play next, Add to queue, Add to playlist, Delete]", menu.getItems().toString());
    }

    private Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity returns the oldest started intent not yet read, so calls must
        // follow the order the screens start activities.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private long albumId(String title) {
        // Takes the album id from the first track with that title; the title must exist, or
        // moveToFirst finds no row to read.
        try (Cursor c = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.ALBUM_ID},
                Media.TITLE + "=?", new String[]{title}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.text)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // The position is used as the child index, which matches the adapter position only while
        // the list is unscrolled.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    private static View row(RecyclerView list, int position) {
        // A measure and layout at a fixed 1080 x 4000 make the RecyclerView bind its rows; an
        // unlaid row has no view holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
