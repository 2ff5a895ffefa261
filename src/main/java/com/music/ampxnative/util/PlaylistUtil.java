/*
 * Static helpers over the media store's playlist tables. A playlist is found by name through
 * getPlaylistId, which returns -1 for none. Its songs live as member rows under a per-playlist
 * members URI, each with a play order. Every helper that writes also broadcasts the
 * playlistsupdated action so other components can refresh. showPlaylistDialog ties the pieces
 * together. It lists existing playlists through PlaylistPickListener, or asks for a name through
 * NewPlaylistListener when there are none. These route to appendToPlaylist and writePlaylist.
 */
package com.music.ampxnative.util;

import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.widget.EditText;

import com.music.ampxnative.R;

import java.util.ArrayList;

public class PlaylistUtil {

    // gets the playlist ID from its name
    public static long getPlaylistId(Context context, String playlistName) {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] whereVal = { playlistName };
        String where = MediaStore.Audio.Playlists.NAME + "=?";
        String[] cols = {MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        Cursor cur = context.getContentResolver().query(uri, cols, where, whereVal, null);

        // No match leaves "-1", which parses to -1. If several playlists share the name, the first
        // row's id wins.
        String playlistId = "-1";
        if(cur.getCount() > 0) {
            cur.moveToFirst();
            playlistId = cur.getString(cur.getColumnIndex(MediaStore.Audio.Playlists._ID));
        }
        cur.close();

        long rslt = -1;
        try {
            rslt = Long.parseLong(playlistId);
        } catch (NumberFormatException e) {
            // an invalid playlist ID
        }
        return rslt;
    }

    public static ArrayList<Long> getPlaylistAudioIds(Context context, String playlistName) {
        String[] cols = { MediaStore.Audio.Playlists.Members.AUDIO_ID };
        long id = getPlaylistId(context, playlistName);
        // A missing name gives id -1, and the members URI is built with that value.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        CursorLoader loader = new CursorLoader(context, uri, cols, null, null, null);
        // Calling loadInBackground directly runs the query on the calling thread.
        Cursor cur = loader.loadInBackground();

        ArrayList<Long> audioIds = new ArrayList<>();
        if (cur != null && cur.moveToFirst()) {
            int column = cur.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
            // The loop reads getCount rows, starting at the first, in cursor order.
            for (int i = 0; i < cur.getCount(); i++) {
                audioIds.add(cur.getLong(column));
                cur.moveToNext();
            }
        }
        if (cur != null) cur.close();
        return audioIds;
    }

    public static ArrayList<String> getPlaylistNames(Context context) {
        Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] cols = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
        CursorLoader loader = new CursorLoader(context, uri, cols, null, null, null);
        Cursor cur = loader.loadInBackground();

        ArrayList<String> names = new ArrayList<>();
        if (cur != null && cur.moveToFirst()) {
            int column = cur.getColumnIndex(MediaStore.Audio.Playlists.NAME);
            for (int i = 0; i < cur.getCount(); i++) {
                // Names come back in the provider's default row order.
                names.add(cur.getString(column));
                cur.moveToNext();
            }
        }
        if (cur != null) cur.close();
        return names;

    }

    /**
     * Writes a playlist with a given list of song IDs. This will
     * perform an insert on the database.
     *
     * @param context The context the playlist comes from
     * @param playlistName The name of the playlist
     * @param songIds A list of song IDs
     */
    public static void writePlaylist(Context context, String playlistName,
                                     ArrayList<String> songIds) {
        // get playlist if it already exists
        ContentResolver resolver = context.getContentResolver();
        long id = getPlaylistId(context, playlistName);

        // create playlist if it does not
        Uri membersUri = null;
        // A newly created playlist numbers its songs from 1.
        int startOrder = 1;
        if(id == -1) {
            ContentValues cv = new ContentValues(1);
            cv.put(MediaStore.Audio.Playlists.NAME, playlistName);
            // Member rows below go into the members URI of the new playlist row.
            membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                    ContentUris.parseId(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cv)));
        } else {
            // get latest order from database
            membersUri = MediaStore.Audio.Playlists.Members
                    .getContentUri("external", id);
            Cursor cur = resolver.query(membersUri,
                    new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
                    null,
                    null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC ");
            if(cur != null) {
                // sorted descending, so the first row holds the highest order
                if(cur.moveToFirst()) {
                    // New songs continue after the highest play order. For example, a highest
                    // order of 7 makes the songs 8, 9, 10 and so on. An existing playlist with no
                    // members keeps 1.
                    startOrder = cur.getInt(0) + 1;
                }
                cur.close();
            }

        }
        // write the new songs to a playlist
        int placeOffset = startOrder;
        Log.d("PLAYLIST ACTIVITY", String.format("Writing playlist %s", membersUri));
        int songCount = songIds.size();
        ContentValues[] values = new ContentValues[songCount];
        ContentProviderClient client =
                resolver.acquireContentProviderClient(membersUri);
        // Each song is inserted on its own with the next order, so songIds keeps its sequence in
        // the playlist.
        for(int i = 0; i < songCount; ++i) {
            values[i] = new ContentValues();
            values[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songIds.get(i));
            values[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, placeOffset);
            resolver.insert(membersUri, values[i]);
            placeOffset++;
        }
        client.release();
        // Listeners for this action reload their playlist views.
        context.getApplicationContext().sendBroadcast(new Intent("com.music.ampxnative.state.playlistsupdated"));

    }

    public static void deletePlaylist(Context context, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        // Member rows are deleted first, then the playlist row itself.
        resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null, null);
        // The selection is built by concatenation; playlistId is a long, so only digits and a sign
        // can appear in it.
        String where = MediaStore.Audio.Playlists._ID + "=" + playlistId;
        resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, where, null);
        context.getApplicationContext().sendBroadcast(new Intent("com.music.ampxnative.state.playlistsupdated"));
    }

    public static void removeAudio(Context context, long id) {
        // This clause is applied to each playlist's members table in turn.
        String where = MediaStore.Audio.Playlists.Members.AUDIO_ID + "=" + id;
        ContentResolver resolver = context.getContentResolver();
        // The song leaves every playlist that holds it.
        Cursor cur = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID}, null, null, null);
        while (cur != null && cur.moveToNext()) {
            // Playlists that do not hold the song delete nothing.
            resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri("external", cur.getLong(0)), where, null);
        }
        if (cur != null) cur.close();
        context.getApplicationContext().sendBroadcast(new Intent("com.music.ampxnative.state.playlistsupdated"));
    }

    public static void showPlaylistDialog(final Context context, final String audioId) {
        // get existing playlists
        Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        String[] cols = { MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME };
        CursorLoader loader = new CursorLoader(context, playlistUri, cols, null, null, null);
        // This query runs synchronously on the calling thread.
        Cursor playlistCursor = loader.loadInBackground();

        // show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // there are some playlists
        if (playlistCursor.moveToFirst()) {
            // The list shows the NAME column. The same cursor goes to the click listener, so the
            // clicked position maps to the same row.
            builder.setCursor(playlistCursor, new PlaylistPickListener(
                    context, playlistCursor, audioId), MediaStore.Audio.Playlists.NAME);
        }
        // prompt for new playlist
        else {
            // When there are no playlists, the user is asked for a name, and the song becomes the
            // first member of the new playlist.
            builder.setTitle(context.getString(R.string.new_playlist));
            builder.setMessage(context.getString(R.string.enter_playlist_name));
            EditText nameInput = new EditText(context);
            builder.setView(nameInput);
            builder.setPositiveButton(context.getString(R.string.ok),
                    new NewPlaylistListener(nameInput, audioId, context));
        }
        builder.show();
    }

    public static void appendToPlaylist(Context context, long playlistId, String audioId){
        // get latest order from database
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        Cursor cur = resolver.query(uri,
                new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
                null,
                null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC ");
        // An empty playlist starts at order 0 here, whereas writePlaylist starts at 1.
        int startOrder = 0;
        if(cur != null) {
            // sorted descending, so the first row holds the highest order
            if(cur.moveToFirst()) {
                // For example, a highest order of 4 gives the new song order 5.
                startOrder = cur.getInt(0) + 1;
            }
            cur.close();
        }

        // write new song to playlist
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, startOrder++);
        resolver.insert(uri, values);

        context.getApplicationContext().sendBroadcast(new Intent("com.music.ampxnative.state.playlistsupdated"));
    }

}
