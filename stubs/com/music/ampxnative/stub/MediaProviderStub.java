package com.music.ampxnative.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the platform's media provider (authority "media"), which Robolectric lacks; for the
 * start command and the tests, not in the manifest. Register it with
 * Robolectric.setupContentProvider(MediaProviderStub.class, "media") and seed it by inserting rows
 * into MediaStore.Audio.Media.EXTERNAL_CONTENT_URI whose _data are real files. album_id and
 * artist_id are given out per album and artist name when a row leaves them out. An in-memory
 * SQLite database serves audio/media, audio/albums, audio/artists, audio/playlists and
 * audio/playlists/#/members; album art is not served.
 */
public class MediaProviderStub extends ContentProvider {

    private static final int MEDIA = 0, ALBUMS = 1, ARTISTS = 2, PLAYLISTS = 3, MEMBERS = 4;
    // Per URI kind: the table or view read, the table written, and the column that segment 3 of
    // the URI (the id) selects.
    private static final String[] READ = {"media", "albums", "artists", "playlists", "members"};
    private static final String[] WRITE = {"media", null, null, "playlists", "playlist_members"};
    private static final String[] ID_COLUMN = {null, null, null, null, "playlist_id"};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "*/audio/media", MEDIA);
        MATCHER.addURI("media", "*/audio/albums", ALBUMS);
        MATCHER.addURI("media", "*/audio/artists", ARTISTS);
        MATCHER.addURI("media", "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "*/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER,"
                + " track INTEGER, year INTEGER, is_music INTEGER DEFAULT 1,"
                + " date_added INTEGER DEFAULT (strftime('%s', 'now')))");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, count(*) AS numsongs,"
                + " min(year) AS minyear FROM media GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " count(*) AS number_of_tracks"
                + " FROM media GROUP BY artist_id");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                + " date_added INTEGER DEFAULT (strftime('%s', 'now')))");
        db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        db.execSQL("CREATE VIEW members AS SELECT pm._id AS _id, playlist_id, audio_id, play_order,"
                + " title, artist, artist_id, album, album_id, _data, duration, track"
                + " FROM playlist_members pm JOIN media ON media._id = audio_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        Cursor cursor = db.query(READ[match], projection, where(match, selection), args(match, uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        values = new ContentValues(values);
        if (match == MEMBERS) {
            values.put("playlist_id", uri.getPathSegments().get(3));
        }
        if (match == MEDIA) {
            for (String name : new String[]{"album", "artist"}) {
                if (!values.containsKey(name + "_id")) {
                    values.put(name + "_id", idFor(name, values.getAsString(name)));
                }
            }
        }
        long id = db.insert(WRITE[match], null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = db.delete(WRITE[match], where(match, selection), args(match, uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        int count = db.update(WRITE[match], values, where(match, selection), args(match, uri, selectionArgs));
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String where(int match, String selection) {
        return ID_COLUMN[match] == null ? selection : DatabaseUtils.concatenateWhere(ID_COLUMN[match] + "=?", selection);
    }

    private static String[] args(int match, Uri uri, String[] selectionArgs) {
        if (ID_COLUMN[match] == null) {
            return selectionArgs;
        }
        String[] id = {uri.getPathSegments().get(3)};
        return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
    }

    // The id already given to this album or artist name, or the next free one.
    private long idFor(String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT ifnull((SELECT " + column + "_id FROM media WHERE "
                + column + "=?), (SELECT ifnull(max(" + column + "_id), 0) + 1 FROM media))",
                new String[]{String.valueOf(name)});
    }

    // Albums and artists are views over the media rows, so their watchers hear of media changes.
    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (MATCHER.match(uri) == MEDIA) {
            getContext().getContentResolver().notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null);
        }
    }
}
