package com.music.ampxnative;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.music.ampxnative.stub.MediaProviderStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the media provider stand-in seeded with tracks whose files are real WAVs, storage
 * granted as a user tapping Allow, the bound playback service, and a guard against System.exit.
 */
public final class TestLibrary {
    /** Track duration that ShadowMediaPlayer reports for every seeded file. */
    public static final int DURATION = 180000;
    private static final Map<String, Long> ids = new HashMap<>();

    private TestLibrary() {
    }

    /** Grants storage and registers the media provider stand-in (empty). */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(DURATION, 0);
            }
        });
        ids.clear();
        return app;
    }

    /**
     * Seeds the default library: two artists, three albums, five tracks, in dir.
     * Returns the audio ids in insertion order.
     */
    public static long[] seedDefault(File dir) throws IOException {
        return new long[]{
                track(dir, "Alpha Song", "Ann Artist", "First Album", 1),
                track(dir, "Bravo Song", "Ann Artist", "First Album", 2),
                track(dir, "Charlie Song", "Ann Artist", "Second Album", 1),
                track(dir, "Delta Song", "Bob Band", "Third Album", 1),
                track(dir, "Echo Song", "Bob Band", "Third Album", 2)};
    }

    /** Writes a short WAV for the track and inserts its row; returns the audio id. */
    public static long track(File dir, String title, String artist, String album, int number) throws IOException {
        File file = new File(dir, title.replace(' ', '_') + ".wav");
        writeWav(file);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.TRACK, number);
        values.put(MediaStore.Audio.Media.DURATION, DURATION);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        long id = Long.parseLong(uri.getLastPathSegment());
        ids.put(title, id);
        return id;
    }

    /** The audio id of a seeded title. */
    public static long id(String title) {
        return ids.get(title);
    }

    /** A valid 0.1 s, 8 kHz, mono, 16-bit PCM WAV file. */
    public static void writeWav(File file) throws IOException {
        int data = 1600;
        byte[] b = new byte[44 + data];
        put(b, 0, "RIFF");
        le(b, 4, 36 + data, 4);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4);
        le(b, 20, 1, 2);
        le(b, 22, 1, 2);
        le(b, 24, 8000, 4);
        le(b, 28, 16000, 4);
        le(b, 32, 2, 2);
        le(b, 34, 16, 2);
        put(b, 36, "data");
        le(b, 40, data, 4);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b);
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int value, int n) {
        for (int i = 0; i < n; i++) b[at + i] = (byte) (value >> (8 * i));
    }

    /**
     * Creates the playback service as Android would and makes every bindService to it reach its
     * binder (Robolectric does not run startService/bindService by itself).
     */
    public static MediaPlaybackService startService() {
        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlaybackService.class), service.onBind(null));
        return service;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the given delay. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Thrown instead of ending the JVM when the code calls System.exit. */
    public static class ExitException extends SecurityException {
    }

    /** Turns System.exit into ExitException until the returned guard is closed. */
    @SuppressWarnings("removal")
    public static AutoCloseable blockExit() {
        final SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitException();
            }
        });
        return new AutoCloseable() {
            @Override
            public void close() {
                System.setSecurityManager(before);
            }
        };
    }
}
