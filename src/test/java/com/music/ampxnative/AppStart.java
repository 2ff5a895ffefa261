/*
 * Drives a cold start of the app under Robolectric against a stubbed media provider seeded with a
 * temporary music library and a started playback service. The splash screen is built, the storage
 * permission is granted and reported through its result callback, looper time is advanced, and the
 * activity the splash then starts is built from the recorded intent. After each screen is up, its
 * visible, non-empty on-screen texts are printed under the activity's simple name.
 */
package com.music.ampxnative;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.ampxnative.activities.SplashActivity;
import com.music.ampxnative.stub.MediaProviderStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app in its host, Robolectric, from the manifest's
 * launcher activity, does the user's part and prints what each screen shows. Not a test: run it
 * with `mvn -B -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MediaStore URIs use the "media" authority, so the app's library queries reach the stub
        // rather than an empty resolver.
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        File music = Files.createTempDirectory("music").toFile();
        TestLibrary.seedDefault(music);
        TestLibrary.startService();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        // The user taps Allow on the storage request.
        int code = shadowOf(splash).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestLibrary.idleFor(550);

        Intent next = shadowOf(app).getNextStartedActivity();
        // The next screen is whatever class the splash's intent names, built with that intent so
        // its extras arrive as well.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        TestLibrary.idle();
        print(main);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        System.out.flush();
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops here instead of printing text
        // the user cannot see.
        if (view.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect is false for a view lying wholly outside the window, so only text
        // actually on screen is printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
