/*
 * Drives the playback service inside Robolectric: each test seeds a library into a temporary
 * folder, starts the service and keeps both the instance and the interface its onBind returns.
 * Tests then act through activities, notification actions, media-button key events, VIEW intents
 * or the binder itself. They check the playing track, the queue, pause state, toasts and the
 * service's foreground state. The helpers share the app, service and binder fields set in setUp.
 * play installs the binder in MusicUtils.service before calling playAll, while view clears it so
 * the new activity starts unbound.
 */
package com.music.ampxnative;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.Playing1;
import com.music.ampxnative.util.FFMPlayer;
import com.music.ampxnative.util.MediaButtonIntentReceiver;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback: the mini-player and playing-screen controls, the notification's and media buttons'
 * actions, a service restart, the sleep timer's effect, VIEW intents from other apps, and deleting
 * a queued song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Holds the seeded audio files; JUnit makes a new one before each test and removes it after,
     * so files deleted in one test are back in the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    /**
     * The started instance, used where a test needs the object itself: onStartCommand, onDestroy,
     * its audio focus listener and its Robolectric shadow.
     */
    private MediaPlaybackService service;
    /**
     * The same service seen through its binder interface; play puts this object in
     * MusicUtils.service, so UI code and assertions act on one service.
     */
    private IMediaPlaybackService binder;

    @Before
    public void setUp() throws Exception {
        app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        // Cleared before the service starts so a binder left in the static field by an earlier
        // test cannot leak into this one.
        MusicUtils.service = null;
        service = TestLibrary.startService();
        binder = (IMediaPlaybackService) service.onBind(null);
    }

    @Test
    public void miniPlayerCardPausesAndResumes() throws Exception {
        // Position 2 makes Charlie current in a five-song queue, so the check after resuming
        // proves the same track came back.
        play(2, "Alpha Song", "Bravo Song", "Charlie Song", "Delta Song", "Echo Song");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestLibrary.idle();
        View playPause = main.findViewById(R.id.playpause);
        playPause.performClick();
        assertFalse(binder.isPlaying());
        assertTrue(binder.isPaused());
        // Pausing must take the service out of the foreground; the helper waits for the change
        // instead of checking once.
        assertForegroundStopped(true);
        playPause.performClick();
        assertTrue(binder.isPlaying());
        assertEquals(TestLibrary.id("Charlie Song"), binder.getAudioId());
        // Resuming puts the service back in the foreground.
        assertForegroundStopped(false);
    }

    @Test
    public void focusRegainedAfterDuckingRestoresTheVolume() throws Exception {
        play(0, "Alpha Song");
        // Reads FFMPlayer's private mediaPlayer by reflection so its shadow can report the volume
        // the service set on it.
        Field field = FFMPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(service.player));
        // A transient loss that allows ducking must halve the left volume to exactly 0.5 (delta 0)
        // without stopping playback.
        service.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.5f, player.getLeftVolume(), 0);
        // Regaining focus must restore the volume to 1.0 and leave the track playing.
        service.audioFocusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, player.getLeftVolume(), 0);
        assertTrue(binder.isPlaying());
    }

    @Test
    public void missingFilesInRepeatAllOrRepeatOneEndWithAToast() throws Exception {
        play(0, "Alpha Song", "Bravo Song");
        // With both files gone, every attempt to open a track fails, so neither repeat mode can
        // find anything playable.
        new File(folder.getRoot(), "Alpha_Song.wav").delete();
        new File(folder.getRoot(), "Bravo_Song.wav").delete();
        for (int mode : new int[]{MediaPlaybackService.REPEAT_ALL, MediaPlaybackService.REPEAT_CURRENT}) {
            // Reset each pass so the second mode cannot pass on the toast left by the first.
            ShadowToast.reset();
            binder.setRepeatMode(mode);
            binder.next();
            TestLibrary.idle();
            assertFalse(binder.isPlaying());
            assertEquals(app.getString(R.string.playback_failed), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void playingScreenShuffleKeepsTheTrackAndRepeatAllWraps() throws Exception {
        play(2, "Alpha Song", "Bravo Song", "Charlie Song", "Delta Song", "Echo Song");
        Playing1 playing = Robolectric.buildActivity(Playing1.class).setup().get();
        TestLibrary.idle();
        View next = playing.findViewById(R.id.btnNext), previous = playing.findViewById(R.id.btnPrevious);
        View repeat = playing.findViewById(R.id.btnRepeat), shuffle = playing.findViewById(R.id.btnShuffle);

        // Turning shuffle on and then off must keep Charlie playing at queue position 2 both
        // times.
        shuffle.performClick();
        assertTrue(binder.isShuffling());
        assertPlaying("Charlie Song");
        assertEquals(2, binder.getQueuePosition());
        shuffle.performClick();
        assertFalse(binder.isShuffling());
        assertPlaying("Charlie Song");
        assertEquals(2, binder.getQueuePosition());

        // ScreensTest blocks next in repeat one; previous has its own check.
        repeat.performClick();
        // One click on repeat turns on repeat one, as the toast text shows; previous then stays on
        // Charlie and shows the message.
        previous.performClick();
        assertPlaying("Charlie Song");
        assertEquals("Turn off repeat one to change song", ShadowToast.getTextOfLatestToast());
        // A second click gives repeat all: from Charlie at index 2, three nexts go Delta, Echo and
        // then wrap to Alpha, and previous from Alpha wraps back to Echo.
        repeat.performClick();
        next.performClick();
        next.performClick();
        next.performClick();
        assertPlaying("Alpha Song");
        previous.performClick();
        assertPlaying("Echo Song");
    }

    @Test
    public void notificationActionsAndMediaButtonsActOnTheQueue() throws Exception {
        // Position 1 makes Bravo current, so next and previous each have a neighbour in the
        // three-song queue.
        play(1, "Alpha Song", "Bravo Song", "Charlie Song");
        command(MediaPlaybackService.ACTION_NEXT);
        assertPlaying("Charlie Song");
        command(MediaPlaybackService.ACTION_PREVIOUS);
        assertPlaying("Bravo Song");
        command(MediaPlaybackService.ACTION_PAUSE);
        assertFalse(binder.isPlaying());
        command(MediaPlaybackService.ACTION_PLAY);
        assertPlaying("Bravo Song");

        // Play/pause and the headset hook both toggle: the first press pauses, the second resumes
        // the same track.
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(binder.isPlaying());
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertPlaying("Bravo Song");
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying("Charlie Song");
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying("Bravo Song");
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(binder.isPlaying());
    }

    @Test
    public void queuePositionRepeatAndShuffleSurviveARestartWithoutPlaying() throws Exception {
        // Starts at Delta, then turns on repeat all and shuffle before recording the order, so the
        // recorded ids are the shuffled sequence.
        play(3, "Alpha Song", "Bravo Song", "Charlie Song", "Delta Song", "Echo Song");
        binder.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        binder.setShuffle(true);
        String[] order = new String[5];
        // Records the current id and then advances, five times. The test expects the fifth next to
        // bring back order[0], which is the track the restarted service must restore.
        for (int i = 0; i < 5; i++) {
            order[i] = String.valueOf(binder.getAudioId());
            binder.next();
        }
        // A non-zero position of 42000 ms that the restarted service must report unchanged.
        binder.seek(42000);
        TestLibrary.idle();
        // The guard is expected to turn the process exit in onDestroy into ExitException, caught
        // below; reaching fail means onDestroy returned without exiting.
        try (AutoCloseable guard = TestLibrary.blockExit()) {
            service.onDestroy();
            fail("onDestroy ends the process");
        } catch (TestLibrary.ExitException expected) {
        }

        // A new instance started the same way must reload the queue, current track, repeat mode,
        // shuffle and position, and must have a track loaded but not be playing.
        IMediaPlaybackService restarted = (IMediaPlaybackService) TestLibrary.startService().onBind(null);
        assertArrayEquals(binder.getQueue(), restarted.getQueue());
        assertEquals(Long.parseLong(order[0]), restarted.getAudioId());
        assertEquals(MediaPlaybackService.REPEAT_ALL, restarted.getRepeatMode());
        assertTrue(restarted.isShuffling());
        assertTrue(restarted.hasTrack());
        assertFalse(restarted.isPlaying());
        assertEquals(42000, restarted.getPosition());
        // The remaining four nexts must give order[1] to order[4], so the shuffle sequence itself
        // survives, not just the current track.
        for (int i = 1; i < 5; i++) {
            restarted.next();
            assertEquals(Long.parseLong(order[i]), restarted.getAudioId());
        }
    }

    @Test
    public void sleepTimerPausesStopsTheServiceAndClosesTheScreens() throws Exception {
        // Built before playback starts so the screen is open when the timer fires and can be
        // checked for finishing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        TestLibrary.idle();
        play(0, "Alpha Song", "Bravo Song");
        // Set as the sleep dialog sets it; the dialog and its timing are SongMenuTest's.
        MusicUtils.setSleepTimer(60000);
        // Advancing the clock by the full 60000 ms set below reaches the timer.
        TestLibrary.idleFor(60000);
        assertFalse(binder.isPlaying());
        // The shadow records a stopSelf call, so this shows the service stopped itself and was not
        // stopped from outside.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(main.isFinishing());
    }

    @Test
    public void viewIntentsFromOtherAppsPlayATrackPlaylistAlbumOrArtist() throws Exception {
        File alpha = new File(folder.getRoot(), "Alpha_Song.wav");
        // A file URI of a seeded track must give a one-song queue and play it.
        view(new Intent(Intent.ACTION_VIEW, Uri.fromFile(alpha)));
        assertArrayEquals(ids("Alpha Song"), binder.getQueue());
        assertPlaying("Alpha Song");

        // Builds a playlist named Mix through the content resolver, with Echo at play order 0 and
        // Alpha at 1; the queue must follow play order, not title order.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Mix");
        Uri playlist = app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        long playlistId = Long.parseLong(playlist.getLastPathSegment());
        String[] members = ids("Echo Song", "Alpha Song");
        for (int i = 0; i < members.length; i++) {
            values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, members[i]);
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, i);
            app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), values);
        }
        // The playlist id goes as a long extra; the resulting queue must match members exactly.
        view(new Intent(Intent.ACTION_VIEW).setType(MediaStore.Audio.Playlists.CONTENT_TYPE).putExtra("playlistId", playlistId));
        assertArrayEquals(members, binder.getQueue());
        assertPlaying("Echo Song");

        // Bravo's album id must queue Alpha and Bravo, in that order, and start at Alpha.
        view(new Intent(Intent.ACTION_VIEW).setType(MediaStore.Audio.Albums.CONTENT_TYPE)
                .putExtra("albumId", column(MediaStore.Audio.Media.ALBUM_ID, "Bravo Song")));
        assertArrayEquals(ids("Alpha Song", "Bravo Song"), binder.getQueue());
        assertPlaying("Alpha Song");
        // Unlike the album and playlist ids, the artist id is passed as a String extra.
        view(new Intent(Intent.ACTION_VIEW).setType(MediaStore.Audio.Artists.CONTENT_TYPE)
                .putExtra("artist", String.valueOf(column(MediaStore.Audio.Media.ARTIST_ID, "Delta Song"))));
        assertArrayEquals(ids("Delta Song", "Echo Song"), binder.getQueue());
        assertPlaying("Delta Song");

        // stranger.wav is written to disk but never added to the media store, so it has no id. The
        // expected result is the error toast and an untouched queue.
        File stranger = new File(folder.getRoot(), "stranger.wav");
        TestLibrary.writeWav(stranger);
        view(new Intent(Intent.ACTION_VIEW, Uri.fromFile(stranger)));
        assertEquals("Cannot play audio file.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(ids("Delta Song", "Echo Song"), binder.getQueue());
    }

    @Test
    public void deletingASongTakesItOutOfTheQueue() throws Exception {
        // Opens the album browser on Alpha's album; in this list adapter position 1 is Alpha's row
        // and position 2 is Bravo's, as the assertions below show.
        AlbumBrowser album = Robolectric.buildActivity(AlbumBrowser.class,
                new Intent().putExtra("id", column(MediaStore.Audio.Media.ALBUM_ID, "Alpha Song"))).setup().get();
        TestLibrary.idle();
        RecyclerView list = (RecyclerView) album.findViewById(R.id.completeList);
        row(list, 1).performClick();
        TestLibrary.idle();
        assertArrayEquals(ids("Alpha Song", "Bravo Song"), binder.getQueue());
        // Deleting Bravo, which is queued but not playing, leaves Alpha alone in the queue and
        // still playing.
        delete(list, 2);
        assertArrayEquals(ids("Alpha Song"), binder.getQueue());
        assertPlaying("Alpha Song");

        // Deleting the playing song moves on to the one after it, in repeat one too.
        TestLibrary.track(folder.getRoot(), "Bravo Song", "Ann Artist", "First Album", 2);
        TestLibrary.idle();
        row(list, 1).performClick();
        TestLibrary.idle();
        // Repeat one is set before deleting the playing Alpha. The service must still move on to
        // Bravo, now at position 0, and keep repeat one.
        binder.setRepeatMode(MediaPlaybackService.REPEAT_CURRENT);
        delete(list, 1);
        assertArrayEquals(ids("Bravo Song"), binder.getQueue());
        assertEquals(0, binder.getQueuePosition());
        assertPlaying("Bravo Song");
        assertEquals(MediaPlaybackService.REPEAT_CURRENT, binder.getRepeatMode());
    }

    @Test
    public void notificationTapKeepsPlayingAndAViewIntentBeforeBindingPlaysOnceBound() throws Exception {
        play(1, "Alpha Song", "Bravo Song");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        TestLibrary.idle();
        // Takes the content intent of the last foreground notification and delivers the intent it
        // wraps to the running activity, as a notification tap would.
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        controller.newIntent(shadowOf(tap).getSavedIntent());
        TestLibrary.idle();
        // No toast and the same track playing show the tap did not restart or interrupt playback.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertPlaying("Bravo Song");

        // A view intent that arrives while the service is not bound is played when it connects.
        MusicUtils.service = null;
        // Delivered while MusicUtils.service is null. The next two lines then restore the binder
        // and call onServiceConnected with a fresh onBind, as a real connection would, and the
        // stored intent must then play.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder.getRoot(), "Echo_Song.wav"))));
        MusicUtils.service = binder;
        controller.get().onServiceConnected(null, service.onBind(null));
        TestLibrary.idle();
        assertArrayEquals(ids("Echo Song"), binder.getQueue());
        assertPlaying("Echo Song");
    }

    /**
     * Installs the binder first because playAll reaches the service through MusicUtils.service;
     * idling lets the queued start finish.
     */
    private void play(int position, String... titles) {
        MusicUtils.service = binder;
        MusicUtils.playAll(app, ids(titles), position);
        TestLibrary.idle();
    }

    /**
     * Looks up each title's audio id and returns it as a decimal string, the form playAll takes
     * and getQueue returns.
     */
    private static String[] ids(String... titles) {
        String[] ids = new String[titles.length];
        for (int i = 0; i < titles.length; i++) ids[i] = String.valueOf(TestLibrary.id(titles[i]));
        return ids;
    }

    // A numeric column of the seeded track's row.
    private long column(String column, String title) {
        // Matches the title exactly; if no row matches, the cursor is empty and reading column 0
        // throws.
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{column}, MediaStore.Audio.Media.TITLE + "=?", new String[]{title}, null);
        cursor.moveToFirst();
        long value = cursor.getLong(0);
        cursor.close();
        return value;
    }

    /**
     * Checks both the id and the playing flag, so the right track sitting paused still fails.
     */
    private void assertPlaying(String title) throws Exception {
        assertEquals(TestLibrary.id(title), binder.getAudioId());
        assertTrue(binder.isPlaying());
    }

    // The notification is posted once its art has loaded on a background thread.
    private void assertForegroundStopped(boolean stopped) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about five seconds), idling between tries; the final
        // assert reports the state if it never changed.
        for (int i = 0; i < 250 && shadowOf(service).isForegroundStopped() != stopped; i++) {
            Thread.sleep(20);
            TestLibrary.idle();
        }
        assertEquals(stopped, shadowOf(service).isForegroundStopped());
    }

    // Delivers the action as the notification's PendingIntent carries it.
    private void command(String action) {
        // Calls onStartCommand on the existing instance rather than starting the service, so that
        // instance's queue and state handle the action.
        service.onStartCommand(new Intent(app, MediaPlaybackService.class).setAction(action), 0, 1);
        TestLibrary.idle();
    }

    // A media button press (down and up) reaches the service through the receiver.
    private void press(int keyCode) {
        // Sends the down and the up event through the receiver. The assertions expect exactly one
        // service start for the pair, which is then passed to onStartCommand by hand.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            new MediaButtonIntentReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertNull(shadowOf(app).getNextStartedService());
        service.onStartCommand(started, 0, 1);
        TestLibrary.idle();
    }

    private void view(Intent intent) {
        // Clears the bound service so the new activity starts unbound, as one opened from another
        // app would, then idles until it has handled the intent.
        MusicUtils.service = null;
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestLibrary.idle();
    }

    // Long-press, "Delete", then confirm.
    private static void delete(RecyclerView list, int position) {
        // Finds the Delete entry by its text in the menu's items rather than by a fixed index,
        // then confirms in the next dialog with its positive button.
        row(list, position).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(menu.getRecyclerView(), Arrays.asList(menu.getItems().toArray()).indexOf("Delete")).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestLibrary.idle();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out at a fixed 1080 by 4000 so the rows have view holders;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
