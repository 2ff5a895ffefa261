/*
 * Checks the crash path end to end: once Application.onCreate has put its handler in front of a
 * recording one, a main-thread crash must be passed on unchanged, flagged and counted in the
 * "ampx.product.tour" preferences and written to AmpxLog.trace. The next MainActivity start shows
 * the crash dialog once; its positive button opens a mail chooser with the trace attached and
 * resets the count, its negative button starts nothing. A further start with no new crash shows no
 * dialog. The handler in place before the test is restored in finally.
 */
package com.music.ampxnative;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crash report: a crash is recorded, and the next MainActivity start offers to mail it once. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Every throwable the app's handler passes on to the handler that was set before it.
     */
    private final List<Throwable> handedOn = new ArrayList<>();
    private Application app;

    @Test
    public void crashIsRecordedAndOfferedOnceOnTheNextStart() throws Exception {
        app = TestLibrary.setUp();
        File trace = new File(AppConfig.APP_DATA_DIR + "/AmpxLog.trace");
        // Creates the folder the trace file is expected in.
        trace.getParentFile().mkdirs();
        TestLibrary.startService();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The handler the process had before the app's: it takes the crash on instead of ending the JVM.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    handedOn.add(ex);
                }
            });
            // Runs after the recording handler is set, so the handler the app installs here has
            // that one to pass crashes on to.
            app.onCreate();
            RuntimeException crash = new IllegalStateException("main thread crash");
            crash(crash);
            // assertSame, not equality: the very exception object must reach the earlier handler.
            assertSame(crash, handedOn.get(0));
            SharedPreferences tour = app.getSharedPreferences("ampx.product.tour", 0);
            assertTrue(tour.getBoolean("ampx.product.crash", false));
            assertEquals(1, tour.getInt("ampx.product.crash_times", 0));
            assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("java.lang.IllegalStateException: main thread crash"));

            MaterialDialog dialog = startMainForDialog();
            // With true as the default, false shows the flag was cleared by the start that showed
            // the dialog, before any button is pressed.
            assertFalse(tour.getBoolean("ampx.product.crash", true));
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            TestLibrary.idle();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals(Uri.fromFile(trace), mail.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals(0, tour.getInt("ampx.product.crash_times", -1));

            crash(new IllegalStateException("again"));
            startMainForDialog().getActionButton(DialogAction.NEGATIVE).performClick();
            TestLibrary.idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            // The second crash counts from the reset 0 to 1, and declining leaves it there.
            assertEquals(1, tour.getInt("ampx.product.crash_times", 0));

            Robolectric.buildActivity(MainActivity.class).setup();
            // 5000 ms passes the 4.5 s at which the dialog appears, so a third one would have
            // shown; there were two, and no crash since the last.
            TestLibrary.idleFor(5000);
            assertEquals(2, crashDialogs());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** An uncaught exception on the main thread reaches the default handler. */
    private void crash(Throwable ex) {
        // Calls whatever default handler is set now, as the runtime would for an exception thrown
        // on the main looper's thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), ex);
    }

    /** Starts MainActivity; the crash dialog shows about 4.5 s later, once. */
    private MaterialDialog startMainForDialog() {
        // Dialogs already shown; getShownDialogs keeps every dialog of the test, so the count only
        // grows across starts.
        int shown = crashDialogs();
        Robolectric.buildActivity(MainActivity.class).setup();
        // No dialog at 4.4 s but one at 4.5 s: this pins the delay to between the two.
        TestLibrary.idleFor(4400);
        assertEquals(shown, crashDialogs());
        TestLibrary.idleFor(100);
        assertEquals(shown + 1, crashDialogs());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private int crashDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only MaterialDialogs titled crash_title are counted, so menus or other dialogs do
            // not change the result.
            if (dialog instanceof MaterialDialog
                    && app.getString(R.string.crash_title).equals(((MaterialDialog) dialog).getTitleView().getText().toString())) {
                n++;
            }
        }
        return n;
    }
}
