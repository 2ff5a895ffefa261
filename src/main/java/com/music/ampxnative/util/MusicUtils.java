package com.music.ampxnative.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.graphics.Palette;

import com.music.ampxnative.IMediaPlaybackService;
import com.music.ampxnative.MediaPlaybackService;
import com.music.ampxnative.R;
import com.music.ampxnative.activities.MetaEditor;

import java.io.File;
import java.util.Random;

/**
 * How every screen reaches MediaPlaybackService and the media library: binding, queue and
 * playback helpers, and track lookups.
 */
public class MusicUtils {
    /**
     * The bound service; null until the first connection, then kept while the process lives.
     */
    public static IMediaPlaybackService service;
    private static Context appContext;

    public MusicUtils() {
    }

    /**
     * Starts the service, so it outlives the screens, and binds to it. service is set before the
     * caller's onServiceConnected runs.
     */
    public static ServiceToken bindToService(Context context, final ServiceConnection callback) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(context, MediaPlaybackService.class);
        context.startService(intent);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = (IMediaPlaybackService) binder;
                callback.onServiceConnected(name, binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                callback.onServiceDisconnected(name);
            }
        };
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return new ServiceToken(context, connection);
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) return;
        token.context.unbindService(token.connection);
    }

    public static Cursor query(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Replaces the queue with the audio ids and plays the one at position.
     */
    public static void playAll(Context context, String[] list, int position) {
        if (list.length == 0) return;
        try {
            service.setQueue(list, 1);
            // A new queue needs a shuffled order of its own size.
            if (service.isShuffling()) service.reshuffle();
            service.setQueuePosition(position);
            service.reload();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the queue with the audio ids, turns shuffle on and plays from a random track.
     */
    public static void shuffleAll(Context context, String[] list, boolean shuffle) {
        if (!shuffle) {
            playAll(context, list, 0);
            return;
        }
        if (list.length == 0) return;
        try {
            service.setQueue(list, 1);
            service.reshuffle();
            service.setQueuePosition(new Random().nextInt(list.length));
            service.reload();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void playFromCursor(Context context, Cursor cursor, int position) {
        playAll(context, idList(cursor, MediaStore.Audio.Media._ID), position);
    }

    public static void playFromCursor(Context context, Cursor cursor, int position, boolean shuffle) {
        if (shuffle) shuffleAll(context, idList(cursor, MediaStore.Audio.Media._ID), true);
        else playFromCursor(context, cursor, position);
    }

    /**
     * The artist's audio ids in the order the artist screen lists them.
     */
    public static String[] getSongListForArtist(Context context, long artistId) {
        return songList(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.ARTIST_ID + "=?", new String[]{String.valueOf(artistId)}, MediaStore.Audio.Media.TRACK + " ASC"),
                MediaStore.Audio.Media._ID);
    }

    /**
     * The album's audio ids in the order the album screen lists them.
     */
    public static String[] getSongListForAlbum(Context context, long albumId) {
        return songList(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.ALBUM_ID + "=?", new String[]{String.valueOf(albumId)}, MediaStore.Audio.Media.TRACK + " ASC"),
                MediaStore.Audio.Media._ID);
    }

    /**
     * The playlist's audio ids in play order.
     */
    public static String[] getSongListForPlaylist(Context context, long playlistId) {
        return songList(query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " ASC"),
                MediaStore.Audio.Playlists.Members.AUDIO_ID);
    }

    /**
     * MediaStore's album-art URI for the album, or null for a negative id.
     */
    public static Uri getAlbumArtUri(long albumId) {
        if (albumId < 0) return null;
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * {background, title text, body text} from the palette.
     */
    public static int[] paletteColors(Palette palette) {
        return new ImageUtils().getVibrantColors(palette);
    }

    /**
     * The album id of the track, or -1 when MediaStore has no such track.
     */
    public static long albumIdForSong(long audioId) {
        Cursor cursor = query(appContext, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(audioId)}, null);
        long albumId = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) albumId = cursor.getLong(0);
            cursor.close();
        }
        return albumId;
    }

    public static void enqueue(Context context, String audioId) {
        try {
            service.enqueue(audioId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the track right after the current one, or plays it when nothing is selected.
     */
    public static void playNext(Context context, String audioId) {
        try {
            service.queueNext(audioId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the track's file and takes it out of the queue and the library.
     */
    public static void deleteTrack(Context context, String audioId) {
        try {
            service.deleteTrack(audioId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tag editor on the track's file.
     */
    public static void showMetadata(Context context, String audioId) {
        context.startActivity(new Intent(context, MetaEditor.class).putExtra("Position", pathForTrack(context, audioId)));
    }

    public static void shareTrack(Context context, String audioId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathForTrack(context, audioId))));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.context_menu_share)));
    }

    /**
     * Opens the platform's audio-effect panel for the service's audio session.
     */
    public static void openEqualizer(Context context) throws RemoteException {
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, service.getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app shows the audio-effect panel: as the callers do, only the trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * Pauses and stops the service after the given milliseconds.
     */
    public static void setSleepTimer(int millis) {
        try {
            service.setSleepTimer(millis);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static String pathForTrack(Context context, String audioId) {
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media._ID + "=?", new String[]{audioId}, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }

    // Reads the column from every row, and closes the cursor. No cursor gives an empty list.
    private static String[] songList(Cursor cursor, String column) {
        if (cursor == null) return new String[0];
        String[] list = idList(cursor, column);
        cursor.close();
        return list;
    }

    private static String[] idList(Cursor cursor, String column) {
        String[] list = new String[cursor.getCount()];
        int index = cursor.getColumnIndexOrThrow(column);
        for (int i = 0; cursor.moveToPosition(i); i++) {
            list[i] = cursor.getString(index);
        }
        return list;
    }
}
