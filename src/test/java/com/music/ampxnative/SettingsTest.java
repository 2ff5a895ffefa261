/*
 * Robolectric tests that drive the settings screen as a user would, starting from a MainActivity
 * built over the seeded library with the playback service running. openSettings taps the drawer
 * item and builds Settings from the intent that was started. openPage taps a row of the settings
 * list and returns the page fragment. choose opens a list preference's dialog on that page and
 * clicks the entry for a value, so it needs a fragment from openPage or page. The assertions then
 * check the stored preference, the theme of rebuilt and later screens, the screen the music card
 * opens, and what the service reads.
 */
package com.music.ampxnative;

import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.music.ampxnative.activities.AlbumBrowser;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.Playing1;
import com.music.ampxnative.activities.Playing2;
import com.music.ampxnative.activities.Settings;
import com.music.ampxnative.activities.SettingsListFragment;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the drawer: the theme page, the now-playing style and the audio choices. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Row positions in the settings list that openPage taps.
     */
    private static final int AUDIO = 0, APPEARANCE = 1, THEME = 2;

    /**
     * A fresh folder per test holds the WAV files that seedDefault writes, so each test starts
     * from the same five tracks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    /**
     * Kept so that the audio test can read scrobbleType on the instance that is already running
     * while the preferences change.
     */
    private MediaPlaybackService service;
    private MainActivity main;

    /**
     * Order matters. setUp grants storage and clears the title-to-id map before seedDefault fills
     * it, and the service is started before MainActivity so that its bindService reaches the
     * binder.
     */
    @Before
    public void startMain() throws Exception {
        app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        service = TestLibrary.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestLibrary.idle();
    }

    @Test
    public void themeChosenInSettingsStylesSettingsAndLaterScreens() {
        ActivityController<Settings> settings = openSettings();
        assertEquals(R.style.AppTheme, settings.get().getThemeResId());

        // Value "1" of activity_theme gives the dark style. The assertions check both the open
        // settings screen and a newly built AlbumBrowser, so screens created later read the choice
        // too.
        choose(openPage(settings.get(), THEME), "activity_theme", "1");
        // The settings screen is rebuilt in the dark style, its theme page still open.
        assertEquals(R.style.AppThemeDark, settings.get().getThemeResId());
        assertEquals(R.style.AppThemeDark, Robolectric.buildActivity(AlbumBrowser.class).setup().get().getThemeResId());

        // page is used instead of openPage because the theme page is still the open fragment after
        // the rebuild, so there is no list row to tap.
        choose(page(settings.get()), "activity_theme", "0");
        assertEquals(R.style.AppTheme, settings.get().getThemeResId());
        assertEquals(R.style.AppTheme, Robolectric.buildActivity(AlbumBrowser.class).setup().get().getThemeResId());

        // Back, as the platform's Activity.onBackPressed does it (Robolectric's shadow only finishes).
        assertTrue(settings.get().getFragmentManager().popBackStackImmediate());
        // After the pop, the content frame holds the settings list again, which shows the theme
        // page had been pushed on the back stack.
        assertTrue(settings.get().getFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsListFragment);
    }

    @Test
    public void nowPlayingStyleChoosesTheScreenTheCardOpens() {
        // A track is playing before the card is tapped, and both taps below run with it.
        MusicUtils.playAll(main, new String[]{String.valueOf(TestLibrary.id("Alpha Song"))}, 0);
        TestLibrary.idle();
        PreferenceFragment appearance = openPage(openSettings().get(), APPEARANCE);

        // "1" selects Playing2 and "0" selects Playing1. The same appearance fragment is reused
        // for both choices, and each tap is read from the app's queue of started activities.
        choose(appearance, "appearance.theme.playing", "1");
        assertEquals(Playing2.class.getName(), tapMusicCard());
        choose(appearance, "appearance.theme.playing", "0");
        assertEquals(Playing1.class.getName(), tapMusicCard());
    }

    @Test
    public void audioChoicesAreStoredAndReachTheService() {
        Settings settings = openSettings().get();
        PreferenceFragment audio = openPage(settings, AUDIO);

        choose(audio, "audio.engine.type", "1");
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("audio.engine.type", null));
        // The service reads the engine when it is created: the next one runs the system engine.
        assertFalse(Robolectric.setupService(MediaPlaybackService.class).player.isUsingAppFilters());

        // The scrobble choice is stored in the preferences file com.music.ampxnative.audio, not
        // the default one. Unlike the engine, the running service picks it up without being
        // recreated.
        choose(audio, "audio.scrobble.type", "2");
        assertEquals("2", app.getSharedPreferences("com.music.ampxnative.audio", 0).getString("audio.scrobble.type", null));
        assertEquals(2, service.scrobbleType);
        // A value that is not a number falls back to scrobble type 0.
        audio.getPreferenceManager().getSharedPreferences().edit().putString("audio.scrobble.type", "abc").apply();
        // The write goes through the page's own PreferenceManager, the same file the scrobble list
        // stores to, so the service sees it as it saw "2".
        assertEquals(0, service.scrobbleType);
    }

    /** Drawer → Settings, as the user taps it in MainActivity. */
    private ActivityController<Settings> openSettings() {
        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.drawer_setting, 0);
        // idleFor(300) runs anything the drawer posts with a delay of up to 300 ms before the
        // started intent is read.
        TestLibrary.idleFor(300);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // Settings is built from the captured intent, so it gets whatever MainActivity put into
        // it.
        return Robolectric.buildActivity(Settings.class, intent).setup();
    }

    /** Taps the row of the settings list. */
    private PreferenceFragment openPage(Settings settings, int row) {
        ListView list = (ListView) settings.findViewById(R.id.completeList);
        // The row view is built with the adapter's getView, so the click works without measuring
        // or laying out the list.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestLibrary.idle();
        return page(settings);
    }

    /** The open settings page, null on the list. */
    private PreferenceFragment page(Settings settings) {
        // Pending fragment transactions are flushed first, so a page committed by the tap is
        // found. While the list itself is shown, the frame holds no PreferenceFragment and null is
        // returned.
        settings.getFragmentManager().executePendingTransactions();
        Object page = settings.getFragmentManager().findFragmentById(R.id.content_frame);
        return page instanceof PreferenceFragment ? (PreferenceFragment) page : null;
    }

    /** Taps the preference, then, once its dialog is drawn, the entry with the value. */
    private void choose(PreferenceFragment page, String key, String value) {
        ListPreference preference = (ListPreference) page.findPreference(key);
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        // The preference's order is taken as its row position in the page's ListView.
        int row = preference.getOrder();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestLibrary.idleFor(100);
        // findIndexOfValue maps the value to its entry position in the dialog. The 100 ms idles
        // let the dialog appear first and then let the change be handled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(preference.findIndexOfValue(value));
        TestLibrary.idleFor(100);
    }

    /** Taps the now-playing card in MainActivity; returns the class of the screen it starts. */
    private String tapMusicCard() {
        View card = main.findViewById(R.id.musicCard);
        // A down and an up at the same point, 10 ms apart, make a tap that goes through the card's
        // own touch handling.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        // If no activity was started, getNextStartedActivity returns null and this call fails.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
