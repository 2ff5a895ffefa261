/*
 * Robolectric tests of starting and leaving the app. They cover SplashActivity with storage
 * granted or refused, the hand-over to MainActivity with its five tabs and changelog, and how back
 * and the terminate broadcast end MainActivity. Delayed steps are advanced with idleFor: 550 ms
 * for the splash hand-over, 1500 ms for the changelog, and 2000 ms after a choice in the refusal
 * dialog. System.exit is caught with TestLibrary.blockExit, which turns it into ExitException
 * until the guard is closed.
 */
package com.music.ampxnative;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.activities.SplashActivity;
import com.music.ampxnative.util.MusicUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start job: storage grant, app files, and the hand-over to MainActivity with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void grantPreparesFilesAndOpensMainActivityWithItsTabs() throws Exception {
        Application app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        new File(AppConfig.APP_DATA_DIR).mkdirs();
        // An old log.txt is created so the test can see that the splash deletes it while it
        // creates AmpxLog.trace.
        new File(AppConfig.APP_DATA_DIR + "/log.txt").createNewFile();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(new File(AppConfig.ALBUMS_DIR).isDirectory());
        assertTrue(new File(AppConfig.ARTISTS_DIR).isDirectory());
        assertTrue(new File(AppConfig.APP_DATA_DIR + "/AmpxLog.trace").isFile());
        assertFalse(new File(AppConfig.APP_DATA_DIR + "/log.txt").exists());
        // All the file work is done during setup, before any delay, and no activity has been
        // started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        TestLibrary.idleFor(550);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After 550 ms, MainActivity has been started from the application and the splash is
        // finishing.
        assertTrue(splash.isFinishing());

        // The service is started before MainActivity is built so that its binding reaches the
        // binder.
        TestLibrary.startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestLibrary.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        String[] titles = {"Albums", "Songs", "Artists", "Playlists", "Folders"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        // The changelog shows once per version, 1500 ms after the start.
        TestLibrary.idleFor(1500);
        MaterialDialog changelog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(changelog.isShowing());
        changelog.dismiss();
        // A second start goes through the same delays, and the latest dialog is still the first
        // changelog, so no new one was shown.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestLibrary.idleFor(550);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestLibrary.idleFor(1500);
        assertEquals(changelog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backWhilePlayingLeavesMusicRunningAndBackWhenStoppedEndsTheApp() throws Exception {
        Application app = TestLibrary.setUp();
        TestLibrary.seedDefault(folder.getRoot());
        IMediaPlaybackService service = (IMediaPlaybackService) TestLibrary.startService().onBind(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestLibrary.idle();
        MusicUtils.playAll(app, new String[]{String.valueOf(TestLibrary.id("Alpha Song"))}, 0);
        TestLibrary.idle();
        // While music plays, back and destroy must not call System.exit; otherwise ExitException
        // escapes and fails the test. No service stop is recorded either.
        try (AutoCloseable guard = TestLibrary.blockExit()) {
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
        }
        assertNull(shadowOf(app).getNextStoppedService());
        assertTrue(service.isPlaying());

        service.pause();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        try (AutoCloseable guard = TestLibrary.blockExit()) {
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            // fail is reached only if no exit happened. Its AssertionError is not an
            // ExitException, so the catch below does not swallow it.
            fail("Back with nothing playing ends the process");
        } catch (TestLibrary.ExitException expected) {
        }
        // Before exiting, the app stopped the playback service.
        assertEquals(MediaPlaybackService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void terminateWithNoServiceReferenceClosesTheApp() throws Exception {
        Application app = TestLibrary.setUp();
        TestLibrary.startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestLibrary.idle();
        // The terminate broadcast reaches the stopped screen while it holds no service.
        controller.pause().stop();
        // The screen is stopped and the static service reference is cleared before the broadcast
        // is sent, so it is handled with no service to talk to.
        MusicUtils.service = null;
        app.sendBroadcast(new Intent("com.music.amxpnative.terminate"));
        TestLibrary.idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void refusalOffersToAskAgainOrCloses() {
        TestLibrary.setUp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With storage denied, setup asks once, for exactly one permission.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);

        refuse(splash);
        // The earlier request object is kept so that assertNotSame can show that Agree issued a
        // new request instead of leaving the old one.
        Object asked = shadowOf(splash).getLastRequestedPermission();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Agree", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestLibrary.idleFor(2000);
        assertFalse(splash.isFinishing());
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());

        refuse(splash);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the splash once the 2000 ms have run.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        TestLibrary.idleFor(2000);
        assertTrue(splash.isFinishing());
    }

    private void refuse(SplashActivity splash) {
        // The denial is fed back with the request code of the last request, as the platform would
        // deliver it.
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        splash.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
    }
}
