/*
 * Tests the queue screen that the main activity's drawer opens, against the running playback
 * service, which tests reach through MusicUtils.service. openQueue plays the given ids, taps the
 * drawer's Queue item, builds QueueActivity from the intent it started and returns its list. The
 * tests drag with synthetic touch events, tap rows, or call ItemTouchCallback.onSwiped and onMove
 * directly. They then compare the service's queue, position and current id with the rows' titles
 * and which row is highlighted. Ids are compared as decimal strings, the form getQueue returns.
 */
package com.music.ampxnative;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.QueueActivity;
import com.music.ampxnative.adapter.TrackAdapter;
import com.music.ampxnative.util.DragAdapter;
import com.music.ampxnative.util.ItemTouchCallback;
import com.music.ampxnative.util.ListEventListener;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queue job: the drawer's Queue shows the service's queue; tap plays, drag moves, swipe removes. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /**
     * Holds the seeded audio files; JUnit creates it before each test and removes it after.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * Audio ids of Alpha, Bravo and Charlie as strings, read once per test after seeding.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        a = String.valueOf(TestLibrary.id("Alpha Song"));
        b = String.valueOf(TestLibrary.id("Bravo Song"));
        c = String.valueOf(TestLibrary.id("Charlie Song"));
        // The returned instance is not kept; tests use MusicUtils.service instead.
        TestLibrary.startService();
    }

    @Test
    public void drawerQueueShowsTapPlaysDragMovesSwipeRemoves() throws Exception {
        RecyclerView list = openQueue(0, a, b, c);
        assertRows(list, 0, "Alpha Song", "Bravo Song", "Charlie Song");
        assertEquals(View.GONE, emptyText(list).getVisibility());

        // Drag the first (playing) row by its handle below the second and release it.
        View first = list.getChildAt(0);
        // x lands 5 px inside the track_no view and y at the middle of the first row.
        float x = first.findViewById(R.id.track_no).getLeft() + 5, y = first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each carry the finger 1.5 rows down, so ItemTouchHelper sees
        // a gradual drag past the second row's middle before the release.
        for (int i = 1; i <= 6; i++) touch(list, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 4f);
        touch(list, MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight());
        // Gives the drop animation and the moved queue time to reach the service.
        TestLibrary.idleFor(1000);
        assertArrayEquals(new String[]{b, a, c}, MusicUtils.service.getQueue());
        // Alpha was playing at index 0; after the move the position follows it to 1, so the same
        // track plays on and the highlight moves to row 1.
        assertEquals(1, MusicUtils.service.getQueuePosition());
        assertEquals(Long.parseLong(a), MusicUtils.service.getAudioId());
        assertRows(list, 1, "Bravo Song", "Alpha Song", "Charlie Song");

        // Tapping Charlie's row at index 2 must play it and move the highlight there.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestLibrary.idleFor(100);
        assertEquals(Long.parseLong(c), MusicUtils.service.getAudioId());
        assertTrue(MusicUtils.service.isPlaying());
        assertRows(list, 2, "Bravo Song", "Alpha Song", "Charlie Song");

        // Swipe the first row away (as ItemTouchHelper reports a swipe): it leaves the queue and
        // Charlie stays the playing track.
        new ItemTouchCallback((DragAdapter) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        TestLibrary.idleFor(100);
        assertArrayEquals(new String[]{a, c}, MusicUtils.service.getQueue());
        assertEquals(1, MusicUtils.service.getQueuePosition());
        assertEquals(Long.parseLong(c), MusicUtils.service.getAudioId());
        assertRows(list, 1, "Alpha Song", "Charlie Song");
    }

    @Test
    public void swipingThePlayingRowMovesOnAndTheLastLeavesTheEmptyText() throws Exception {
        // Starts on Bravo at index 1; swiping that playing row makes the service go on to Charlie,
        // which then sits at index 1.
        RecyclerView list = openQueue(1, a, b, c);
        ItemTouchCallback callback = new ItemTouchCallback((DragAdapter) list.getAdapter());

        callback.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
        TestLibrary.idleFor(100);
        assertArrayEquals(new String[]{a, c}, MusicUtils.service.getQueue());
        assertEquals(Long.parseLong(c), MusicUtils.service.getAudioId());
        assertEquals(1, MusicUtils.service.getQueuePosition());
        assertRows(list, 1, "Alpha Song", "Charlie Song");

        // After Alpha goes, one row is left and the empty text stays hidden; swiping that last row
        // empties the queue and shows it.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        TestLibrary.idleFor(100);
        assertEquals(View.GONE, emptyText(list).getVisibility());
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        TestLibrary.idleFor(100);
        assertEquals(0, MusicUtils.service.getQueueSize());
        assertEquals(View.VISIBLE, emptyText(list).getVisibility());
    }

    @Test
    public void swipingWithShuffleOnKeepsThePlayingRowMarkedAndNextGoesOn() throws Exception {
        String d = String.valueOf(TestLibrary.id("Delta Song")), e = String.valueOf(TestLibrary.id("Echo Song"));
        // Five tracks starting at Charlie, index 2, then shuffle and repeat all.
        RecyclerView list = openQueue(2, a, b, c, d, e);
        MusicUtils.service.setShuffle(true);
        MusicUtils.service.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        ItemTouchCallback callback = new ItemTouchCallback((DragAdapter) list.getAdapter());

        // Removing Alpha, which is not playing, keeps Charlie current and moves the highlight up
        // to row 1.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        TestLibrary.idleFor(100);
        assertEquals(Long.parseLong(c), MusicUtils.service.getAudioId());
        assertRows(list, 1, "Bravo Song", "Charlie Song", "Delta Song", "Echo Song");

        // The playing row goes: the service moves on, and the mark and next follow the new track.
        callback.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.END);
        TestLibrary.idleFor(100);
        String[] left = {b, d, e};
        assertArrayEquals(left, MusicUtils.service.getQueue());
        List<String> heard = new ArrayList<>();
        // At each of three steps the position must point at the current id in the new queue; three
        // nexts under repeat all must visit b, d and e each once.
        for (int i = 0; i < 3; i++) {
            int position = MusicUtils.service.getQueuePosition();
            assertEquals(left[position], String.valueOf(MusicUtils.service.getAudioId()));
            heard.add(left[position]);
            MusicUtils.service.next();
        }
        assertTrue(heard.containsAll(Arrays.asList(left)));
    }

    @Test
    public void playNextWithShuffleOnComesNextAndKeepsTheRestOfTheOrder() throws Exception {
        String d = String.valueOf(TestLibrary.id("Delta Song")), e = String.valueOf(TestLibrary.id("Echo Song"));
        openQueue(2, a, b, c, d);
        IMediaPlaybackService service = MusicUtils.service;
        service.setShuffle(true);
        // A queued track is brought next; the playing one stays current.
        service.queueNext(a);
        assertEquals(Long.parseLong(c), service.getAudioId());
        service.next();
        assertEquals(Long.parseLong(a), service.getAudioId());
        // A new track is inserted after the playing one and comes next; the rest still play.
        service.queueNext(e);
        assertArrayEquals(new String[]{a, e, b, c, d}, service.getQueue());
        List<String> heard = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            service.next();
            heard.add(String.valueOf(service.getAudioId()));
        }
        // e must come first; the assertion then expects b and d among the next two, not c, which
        // has already played.
        assertEquals(e, heard.get(0));
        assertTrue(heard.containsAll(Arrays.asList(b, d)));
    }

    @Test
    public void emptyQueueShowsTheEmptyText() {
        // No ids, so nothing is played and the queue stays empty.
        RecyclerView list = openQueue(0);
        TextView empty = emptyText(list);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(app.getString(R.string.empty_queue), empty.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void trackListNumbersFollowTheRowsAfterADragAndASwipe() {
        // The queue screen is used only for its list; the adapter is swapped for a TrackAdapter
        // over plain strings.
        RecyclerView list = openQueue(0);
        // A proxy listener that answers every call with null, so the adapter's events go nowhere.
        ListEventListener none = (ListEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ListEventListener.class}, (proxy, method, args) -> null);
        TrackAdapter tracks = new TrackAdapter(app, new ArrayList<>(Arrays.asList("A", "B", "C")), none);
        list.setAdapter(tracks);
        TestLibrary.idleFor(100);
        ItemTouchCallback callback = new ItemTouchCallback(tracks);
        // onMove swaps rows 0 and 1; the numbers must be rewritten to the new positions, counted
        // from 0.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        TestLibrary.idleFor(1000);
        assertNumbered(list, "B", "A", "C");
        // Swiping B away at row 0 must leave A and C numbered 0 and 1.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        TestLibrary.idleFor(1000);
        assertNumbered(list, "A", "C");
    }

    /**
     * Plays the ids from position (no ids: an empty queue), taps the drawer's Queue item, starts
     * the screen it asks for and returns its list.
     */
    private RecyclerView openQueue(int position, String... ids) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestLibrary.idle();
        if (ids.length > 0) MusicUtils.playAll(main, ids, position);
        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.drawer_queue, 0);
        // Gives the drawer's handling of the tap time to start the activity.
        TestLibrary.idleFor(300);
        // Robolectric records the started activity without launching it, so the test builds
        // QueueActivity from that intent itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QueueActivity.class.getName(), next.getComponent().getClassName());
        QueueActivity queue = Robolectric.buildActivity(QueueActivity.class, next).setup().get();
        TestLibrary.idleFor(100);
        return (RecyclerView) queue.findViewById(R.id.completeList);
    }

    /** One touch event on the list, as the user's finger gives it. */
    private static void touch(View view, int action, float x, float y) {
        // Uses the same down time and event time for every event, with meta state 0; idling 20 ms
        // after each lets ItemTouchHelper react between events.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        TestLibrary.idleFor(20);
    }

    /** The text beside the list (the rows have views with its id too). */
    private TextView emptyText(RecyclerView list) {
        // Assumes the empty text is the list parent's second child.
        return (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
    }

    /** The rows' titles in order, each numbered by its position. */
    private static void assertNumbered(RecyclerView list, String... titles) {
        for (int i = 0; i < titles.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
            assertEquals(String.valueOf(i), ((TextView) row.findViewById(R.id.track_no)).getText().toString());
        }
    }

    /** The rows' titles in order, and only the row at marked in the highlight colour. */
    private void assertRows(RecyclerView list, int marked, String... titles) {
        // The highlight is the accent colour stored under "light_theme"; the child count check
        // means no extra row is laid out.
        int highlight = Config.accentColor(app, "light_theme");
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text);
            assertEquals(titles[i], title.getText().toString());
            if (i == marked) {
                assertEquals(highlight, title.getCurrentTextColor());
            } else {
                assertNotEquals(highlight, title.getCurrentTextColor());
            }
        }
    }
}
