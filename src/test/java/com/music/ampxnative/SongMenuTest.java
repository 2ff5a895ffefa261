/*
 * Robolectric tests for the long-press song menu in the Songs tab, and for the sleep and equalizer
 * items of the MainActivity and HomeActivity menus. setUp seeds five tracks, binds the playback
 * service through its AIDL interface and switches the pager to tab 1. menu long-presses a row
 * found by its text, then taps an item in the MaterialDialog that opens. Results are read back
 * through the binder, the content resolver, files on disk, jaudiotagger tags, started intents,
 * toasts and broadcasts. row measures and lays out a RecyclerView by hand so that its children
 * exist to be searched, and has looks for an exact text anywhere under a view.
 */
package com.music.ampxnative;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.HomeActivity;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.MetaEditor;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.PlaylistUtil;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The song menu from the Songs tab (queue, share, delete, playlists, tag editor) and the tab and Home menus (sleep, equalizer). */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    /**
     * EditText ids in the tag editor, in the order that fields reads them and that the shown and
     * typed arrays follow: album, artist, title, genre, disc.
     */
    private static final int[] TAG_FIELDS = {R.id.edit_album, R.id.edit_artist, R.id.edit_title, R.id.edit_genre, R.id.edit_disc};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    /**
     * The service as a client sees it through its binder, used to check the queue, the current id,
     * the play state and the audio session.
     */
    private IMediaPlaybackService binder;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        binder = (IMediaPlaybackService) TestLibrary.startService().onBind(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        TestLibrary.idle();
    }

    @Test
    public void songMenuPlaysQueuesAndShares() throws Exception {
        menu("Bravo Song", "Play");
        // ids turns titles into id strings in the given order, so the assertion checks both the
        // members of the queue and their order.
        assertArrayEquals(ids("Bravo Song"), binder.getQueue());
        assertEquals(TestLibrary.id("Bravo Song"), binder.getAudioId());
        assertTrue(binder.isPlaying());
        menu("Echo Song", "Add to queue");
        menu("Delta Song", "Play next");
        // Echo is appended to the end, then Play next puts Delta right after the current Bravo,
        // which gives Bravo, Delta, Echo.
        assertArrayEquals(ids("Bravo Song", "Delta Song", "Echo Song"), binder.getQueue());

        menu("Alpha Song", "Share");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file URI of the track's WAV, named from its title with spaces
        // turned into underscores.
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "Alpha_Song.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileRowAndListEntry() throws Exception {
        File file = new File(folder.getRoot(), "Alpha_Song.wav");
        menu("Alpha Song", "Delete");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this song from the device?", confirm.getContentView().getText().toString());
        // Cancelling first leaves both the file and the tab's count of 6 unchanged.
        confirm.getActionButton(DialogAction.NEGATIVE).performClick();
        TestLibrary.idle();
        assertTrue(file.exists());
        assertEquals(6, tab(1).getAdapter().getItemCount());

        menu("Alpha Song", "Delete");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestLibrary.idle();
        assertFalse(file.exists());
        // The row is looked up by its seeded id. Zero rows shows the MediaStore row was removed
        // too, not just the file.
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(TestLibrary.id("Alpha Song"))}, null);
        assertEquals(0, row.getCount());
        row.close();
        // The count drops by one, from 6 to 5, and no row shows the title any more.
        assertEquals(5, tab(1).getAdapter().getItemCount());
        assertNull(row(tab(1), "Alpha Song"));
    }

    @Test
    public void addToPlaylistCreatesOffersAndRefusesATakenName() throws Exception {
        menu("Alpha Song", "Add to playlist");
        // With no playlists yet, choosing an existing playlist shows a message alert instead of a
        // list, and its OK button closes it.
        pick("Existing playlist");
        assertEquals("There are no playlists yet", ((TextView) alert().findViewById(android.R.id.message)).getText().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        menu("Alpha Song", "Add to playlist");
        pick("New playlist");
        // The new playlist is created holding the song that opened the menu as its only member.
        name("Road");
        long road = PlaylistUtil.getPlaylistId(app, "Road");
        assertArrayEquals(ids("Alpha Song"), MusicUtils.getSongListForPlaylist(app, road));
        menu("Charlie Song", "Add to playlist");
        pick("Existing playlist");
        // The second song is added by picking the playlist by name. Members keep the order in
        // which they were added.
        pick("Road");
        assertEquals("Added to Playlist Road", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(ids("Alpha Song", "Charlie Song"), MusicUtils.getSongListForPlaylist(app, road));

        menu("Bravo Song", "Add to playlist");
        pick("New playlist");
        name("Road");
        // A taken name is refused with a toast. The playlist names and Road's members stay as they
        // were.
        assertEquals("Playlist already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Road"), PlaylistUtil.getPlaylistNames(app));
        assertArrayEquals(ids("Alpha Song", "Charlie Song"), MusicUtils.getSongListForPlaylist(app, road));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3);
        TestLibrary.idle();
        // Tab 3 lists playlists, and the row for Road shows its member count as "2 Tracks".
        assertTrue(has(row(tab(3), "Road"), "2 Tracks"));
    }

    @Test
    public void editTagsShowsTheFileTagsAndSavesThem() throws Exception {
        File file = new File(folder.getRoot(), "Alpha_Song.wav");
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ALBUM, "Tagged Album");
        tag.setField(FieldKey.ARTIST, "Tagged Artist");
        tag.setField(FieldKey.TITLE, "Tagged Title");
        tag.setField(FieldKey.GENRE, "Jazz");
        // The tags are written into the WAV before the editor opens, while the MediaStore title is
        // still "Alpha Song". The fields shown must therefore come from the file; no disc number
        // was written, and the field shows 0.
        audio.commit();

        menu("Alpha Song", "Edit tags");
        Intent edit = shadowOf(app).getNextStartedActivity();
        // The editor's intent carries the file's absolute path under the extra "Position".
        assertEquals(file.getAbsolutePath(), edit.getStringExtra("Position"));
        ActivityController<MetaEditor> editor = Robolectric.buildActivity(MetaEditor.class, edit).setup();
        TestLibrary.idle();
        String[] shown = {"Tagged Album", "Tagged Artist", "Tagged Title", "Jazz", "0"};
        assertArrayEquals(shown, fields(editor.get()));
        // recreate checks that the fields are filled again with the same values after the activity
        // is rebuilt.
        editor.recreate();
        TestLibrary.idle();
        assertArrayEquals(shown, fields(editor.get()));

        // A first save, then the typed text saved in the same visit.
        editor.get().findViewById(R.id.button).performClick();
        String[] typed = {"New Album", "New Artist", "New Title", "Rock", "2"};
        // Fields are filled in TAG_FIELDS order, so typed[i] goes into the i-th id and the disc
        // gets "2".
        for (int i = 0; i < TAG_FIELDS.length; i++) ((EditText) editor.get().findViewById(TAG_FIELDS[i])).setText(typed[i]);
        editor.get().findViewById(R.id.button).performClick();
        assertEquals("Process has been completed successfully", ShadowToast.getTextOfLatestToast());
        // The editor is destroyed before the file is read. Both the tags in the file and the
        // MediaStore title then show the typed values.
        editor.pause().stop().destroy();
        Tag saved = AudioFileIO.read(file).getTag();
        assertEquals("New Album", saved.getFirst(FieldKey.ALBUM));
        assertEquals("2", saved.getFirst(FieldKey.DISC_NO));
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals("New Title", row.getString(0));
        row.close();

        // A new editor built from the same intent reads back the saved values.
        ActivityController<MetaEditor> again = Robolectric.buildActivity(MetaEditor.class, edit).setup();
        TestLibrary.idle();
        assertArrayEquals(typed, fields(again.get()));
        // With the service gone, leaving the editor must not throw.
        MusicUtils.service = null;
        again.pause().stop().destroy();
    }

    @Test
    public void sleepTimerFromTabAndHomeMenus() throws Exception {
        // The same steps run on both screens. Round i expects i FORCED_STOP broadcasts from
        // earlier rounds before its timer fires and i + 1 after it fires.
        Activity[] screens = {main, Robolectric.buildActivity(HomeActivity.class).setup().get()};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(screens[i]).clickMenuItem(R.id.sleep);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            // OK with both seek bars at zero is refused with a toast, and the dialog stays open.
            assertEquals("Pick a time longer than zero", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            ((SeekBar) dialog.findViewById(R.id.seek2)).setProgress(30);
            dialog.findViewById(R.id.dialogButtonCancel).performClick();
            // Cancel closes the dialog after 30 minutes were set, and nothing is scheduled.
            assertFalse(dialog.isShowing());

            shadowOf(screens[i]).clickMenuItem(R.id.sleep);
            dialog = ShadowDialog.getLatestDialog();
            ((SeekBar) dialog.findViewById(R.id.seek1)).setProgress(1);
            ((SeekBar) dialog.findViewById(R.id.seek2)).setProgress(45);
            // seek1 holds the hours and seek2 the minutes, so 1 and 45 read as 1 hour and 45
            // minutes.
            assertEquals("Stop playback in 1 hours and 45 minutes", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
            dialog.findViewById(R.id.dialogButtonOK).performClick();
            assertEquals("Sleep timer set", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            // 1 h 45 min is 6,300,000 ms; the cancelled 30 min set nothing.
            TestLibrary.idleFor(6299999);
            assertEquals(i, forcedStops());
            // One more millisecond reaches exactly 6,300,000 ms, and the timer fires.
            TestLibrary.idleFor(1);
            assertEquals(i + 1, forcedStops());
        }
    }

    @Test
    public void equalizerOpensTheEffectPanelForThePlayingSession() throws Exception {
        // Playing a track gives the service the audio session that the panel intent must carry,
        // along with the app's package name.
        menu("Alpha Song", "Play");
        assertTrue(binder.isPlaying());
        Activity[] screens = {main, Robolectric.buildActivity(HomeActivity.class).setup().get()};
        for (Activity screen : screens) {
            shadowOf(screen).clickMenuItem(R.id.equalizer);
            Intent panel = shadowOf(app).getNextStartedActivity();
            assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
            assertEquals(binder.getAudioSessionId(), panel.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
            assertEquals(app.getPackageName(), panel.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));
        }
        // With no app that shows the panel, the tap does nothing.
        shadowOf(app).checkActivities(true);
        // With checkActivities(true), the shadow starts only activities that resolve. Nothing
        // resolves this action, so the tap starts nothing and does not throw.
        shadowOf(main).clickMenuItem(R.id.equalizer);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private int forcedStops() {
        // Counts the broadcasts with the service's FORCED_STOP action among all broadcasts the
        // application shadow recorded during the test.
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (MediaPlaybackService.FORCED_STOP.equals(sent.getAction())) count++;
        }
        return count;
    }

    private static String[] fields(MetaEditor editor) {
        String[] texts = new String[TAG_FIELDS.length];
        for (int i = 0; i < TAG_FIELDS.length; i++) texts[i] = ((EditText) editor.findViewById(TAG_FIELDS[i])).getText().toString();
        return texts;
    }

    private static String[] ids(String... titles) {
        String[] ids = new String[titles.length];
        // TestLibrary.id unboxes the stored Long, so a title that was never seeded throws a
        // NullPointerException here.
        for (int i = 0; i < titles.length; i++) ids[i] = String.valueOf(TestLibrary.id(titles[i]));
        return ids;
    }

    private RecyclerView tab(int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Reads the list with id completeList from the view of the fragment the pager's adapter
        // returns for that position.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.completeList);
    }

    // Long press on the song's row in the Songs tab, then the menu item.
    private void menu(String song, String item) {
        // The long press on the song's row opens a MaterialDialog, and the item is then found by
        // its text in that dialog's RecyclerView.
        row(tab(1), song).performLongClick();
        TestLibrary.idle();
        row(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), item).performClick();
        TestLibrary.idle();
    }

    // The playlist flow's dialogs are support AlertDialogs.
    private static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(String item) {
        ListView list = alert().getListView();
        int i = 0;
        while (!item.equals(list.getAdapter().getItem(i).toString())) i++;
        shadowOf(list).performItemClick(i);
        TestLibrary.idle();
    }

    private static void name(String name) {
        ((EditText) ((ViewGroup) alert().findViewById(R.id.custom)).getChildAt(0)).setText(name);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLibrary.idle();
    }

    // The laid-out row showing the text, or null.
    private static View row(RecyclerView list, String text) {
        // The list is measured and laid out at 480 × 4000 px so that the rows of the small seeded
        // library become children. A row outside that area would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean has(View view, String text) {
        // A TextView matches only when its whole text is equal. Groups are searched depth first,
        // and any other view gives false.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
