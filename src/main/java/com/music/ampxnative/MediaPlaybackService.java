/*
 * Keeps a play queue of MediaStore audio ids, an optional shuffled order over it, a current
 * position and a repeat mode, and drives an FFMPlayer through them. Commands arrive as intent
 * actions in onStartCommand, mostly from the notification buttons, or as direct calls through the
 * PlaybackBinder. Each track change runs openCurrentTrack, which looks up the id in MediaStore and
 * hands the file to playCurrentTrack; the player's listener then starts playback when prepared and
 * calls playNext on completion. Every change is reported through extra-less broadcasts, the
 * MediaSessionCompat and a media-style notification. Queue, shuffle order, position, seek, repeat
 * and shuffle modes are saved to multiprocess preferences in onDestroy and restored in onCreate.
 * The service also runs a sleep timer, builds audio filter chains from the DSP settings, and edits
 * file tags with jaudiotagger.
 */
package com.music.ampxnative;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.NotificationCompat;
import android.support.v7.graphics.Palette;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.gdubina.multiprocesspreferences.MultiprocessPreferences;
import com.gdubina.multiprocesspreferences.MultiprocessPreferences.Editor;
import com.gdubina.multiprocesspreferences.MultiprocessPreferences.MultiprocessSharedPreferences;
import com.music.ampxnative.activities.MainActivity;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.FFMPlayer;
import com.music.ampxnative.util.ImageUtils;
import com.music.ampxnative.util.MediaButtonIntentReceiver;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.PlaybackListener;
import com.music.ampxnative.util.PlaylistUtil;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagOptionSingleton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/*
 * Background service that controls all music playback.
 * The audio engine type is read from {@link com.gdubina.multiprocesspreferences.MultiprocessPreferences}
 */

public class MediaPlaybackService extends Service {
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_ON = 1;
    /**
     * Values stored in repeatMode; restoreState maps any other stored number back to REPEAT_NONE,
     * but setRepeatMode stores whatever it is given.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_CURRENT = 1;
    public static final int REPEAT_ALL = 2;
    // Broadcast actions
    public static final String ACTION_PLAY = "com.music.ampxnative.service.play";
    /**
     * The ACTION_* strings are set on intents aimed at this service by createAction and
     * buildNotification, and handleAction matches them; every one is ignored while the queue is
     * empty.
     */
    public static final String ACTION_PAUSE = "com.music.ampxnative.service.pause";
    public static final String ACTION_STOP = "com.music.ampxnative.service.stop";
    public static final String ACTION_PLAY_PAUSE_TOGGLE = "com.music.ampxnative.service.playpausetoggle";
    public static final String ACTION_NEXT = "com.music.ampxnative.service.next";
    public static final String ACTION_PREVIOUS = "com.music.ampxnative.service.previous";
    public static final int SEEK_START = 0;
    public static final int SEEK_END = 1;
    /**
     * The STATE_* strings are the actions of the broadcasts sent by sendStateBroadcast, which
     * carry no extras.
     */
    public static final String STATE_COMPLETE = "com.music.ampxnative.state.complete";
    public static final String STATE_ERROR = "com.music.ampxnative.state.error";
    public static final String STATE_PLAY_CHANGED = "com.music.ampxnative.state.playstatechanged";
    public static final String STATE_LIBRARY_CHANGED = "com.music.ampxnative.state.libchanged";
    public static final String STATE_PLAYLISTS_UPDATED = "com.music.ampxnative.state.playlistsupdated";
    /**
     * Received by stateReceiver, which onCreate registers for these three actions.
     */
    public static final String WIDGET_ADDED = "com.music.ampxnative.widget.added";
    public static final String WIDGET_REMOVED = "com.music.ampxnative.widget.removed";
    public static final String APP_STATE_CHANGE = "com.music.ampxnative.appstate.change";
    /**
     * Broadcast through the application context when the sleep timer runs out, just before the
     * service stops itself.
     */
    public static final String FORCED_STOP = "com.music.ampxnative.forced.stop";
    // These variables store states in  playback
    ArrayList<Integer> shuffledIndices;
    /**
     * Used to cancel the playback notification and to post it while the service is not in the
     * foreground.
     */
    NotificationManager notificationManager;
    private AudioManager audioManager;
    /**
     * Built in onCreate with its boolean argument chosen by the stored engine type; every
     * playback, effect and option call goes through it.
     */
    FFMPlayer player;
    TrackInfo trackInfo;
    private Handler sleepHandler;
    /**
     * Receives the track metadata and playback state; its token is also attached to the
     * notification style.
     */
    MediaSessionCompat mediaSession;
    PowerManager.WakeLock wakeLock;
    /**
     * Entries are MediaStore audio _ID values kept as decimal strings; saveState parses each with
     * Long.parseLong and openCurrentTrack passes each as a query argument.
     */
    ArrayList<String> playQueue;
    /**
     * Without shuffle this indexes playQueue directly. With shuffle on it is a position in
     * shuffledIndices, whose value at that position is the playQueue index, so with order [2,0,1]
     * and currentIndex 0 queue entry 2 plays. -1 means no track is selected.
     */
    int currentIndex = -1;
    /**
     * Also the request code of the stop PendingIntent built in buildNotification.
     */
    private final int NOTIFICATION_ID = 573;
    /**
     * Replaced by each buildNotification call; the image loader callbacks then set its large icon
     * and color and post it through updateNotification.
     */
    NotificationCompat.Builder notificationBuilder = null;
    boolean shuffleMode = false;
    /**
     * Set on focus loss only when playback was running, so a later focus gain restarts only what
     * the loss paused; cleared once playback resumes.
     */
    boolean resumeOnFocusGain = false;
    /**
     * Set true once playCurrentTrack has handed the player a data source; cleared by stopPlayback
     * and when removeTrack empties the queue.
     */
    private boolean prepared = false;
    /**
     * True while the player is handed a data source and prepares it.
     */
    boolean preparing = false;
    /**
     * The scrobble type chosen in the audio settings.
     */
    int scrobbleType = 0;
    /**
     * While true, playCurrentTrack applies the effect settings after setting the data source and
     * clears it. applyEqualizerSettings sets it again when it finds the player idle.
     */
    private boolean needsEqualizerSetup = true;
    /**
     * Comes from the "state" extra of APP_STATE_CHANGE, true when the extra is missing;
     * ACTION_STOP stops the service only while this is true.
     */
    boolean appInForeground = false;
    /**
     * While false, updateNotificationAction does nothing and onPrepared does not start the player.
     * restoreState clears it around reopening the saved track so that track is opened silently;
     * play sets it again.
     */
    boolean updatesEnabled = true;
    int repeatMode = REPEAT_NONE;
    /**
     * 0 while the service is out of the foreground: until the playback notification has been posted
     * through startForeground, and again after a pause drops it.
     */
    short foregroundState = 0;
    /**
     * Queue entries skipped in a row because their files are missing.
     */
    private int missingSkips = 0;
    /**
     * openCurrentTrack reads columns by position in this array, so the order of these seven
     * entries must stay as it is.
     */
    private final String[] projection = {  //This is basic fields for database query
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ARTIST_ID,
            MediaStore.MediaColumns.DATA,
    };

    // This is playbackListener for Player, it reports completion and readiness
    private PlaybackListener playbackListener = new PlaybackListener() {
        // playNext picks the next position from the repeat mode and opens it; with REPEAT_CURRENT
        // the index does not move, so the same track opens again.
        @Override
        public void onCompletion() {
            playNext();//play next track automatically
        }

        @Override
        public void onPrepared() {
            // A track prepared while updatesEnabled is false, as during restoreState, stays loaded
            // but is not started.
            if (updatesEnabled) play();
        }
    };

    // This object is used to detect changes in music library
    private ContentObserver libraryObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each change posts its own delayed broadcast on a new Handler, so a burst of changes
            // yields the same number of STATE_LIBRARY_CHANGED broadcasts about 1.5 seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendStateBroadcast(STATE_LIBRARY_CHANGED);
                }
            }, 1500);

        }
    };

    // This objects is used to detect interruption from phone or other deivces
    // On loss of focus music will pause
    // And on regain of focus music will resume
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducking halves the volume instead of pausing; a later gain sets it back to
                    // full.
                    player.setVolume(0.5f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Remembers whether playback was running so that only playback stopped by this
                    // loss is resumed on gain.
                    resumeOnFocusGain = isPlaying();
                    if (resumeOnFocusGain) pause();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    player.setVolume(1.0f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    // Focus comes back as a plain gain after ducking too, so the volume is always
                    // restored.
                    player.setVolume(1.0f);
                    // Resumes once and clears the flag, so a repeated gain does not start playback
                    // again.
                    if (resumeOnFocusGain) {
                        play();
                        resumeOnFocusGain = false;
                    }
                    break;
            }
        }
    };

    /*This object controls following tasks:
      1)Store whether a widget is added or removed
      2)Update application state to active or inactive
      */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are ignored.
            if (intent == null || intent.getAction() == null) return;
            String action = intent.getAction();
            // The widget flag lives in the default SharedPreferences under "widget.state", not in
            // the multiprocess preferences the rest of the service uses.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MediaPlaybackService.this);
            if (WIDGET_ADDED.equals(action) && preferences != null) {
                preferences.edit().putBoolean("widget.state", true).apply();

            }
            if (WIDGET_REMOVED.equals(action) && preferences != null) {
                preferences.edit().putBoolean("widget.state", false).apply();
            }

            if (APP_STATE_CHANGE.equals(action)) {

                appInForeground = intent.getBooleanExtra("state", true);
            }
        }
    };
    /**
     * Lowercase hex digit for each nibble value 0 to 15; saveState indexes it with n & 0xf and
     * restoreState decodes the same sixteen characters.
     */
    private final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'}; //used to create serialized queue

    // This object is used to detect dismissal of the sleep timer notification
    private final BroadcastReceiver sleepTimerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismissing the timer notification removes the pending stop and then unregisters this
            // receiver, which leaves sleepHandler null so startSleepTimer does not unregister it a
            // second time.
            cancelSleepTimer();
            unregisterReceiver(this);
        }
    };

    // This runnable is used to stop app after sleep timer
    private final Runnable sleepTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs in this order: remove the playback notification, pause if playing, stop a
            // non-idle player, broadcast FORCED_STOP, then stopSelf, which leads to onDestroy and
            // so to saveState.
            notificationManager.cancel(NOTIFICATION_ID);
            if (isPlaying()) pause();
            if (!player.isIdle()) player.stop();
            getApplicationContext().sendBroadcast(new Intent(FORCED_STOP));
            stopSelf();
        }
    };

    // This binder will be used by Activities to provide communication with the service
    private final IBinder binder = new PlaybackBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder instance.
        return binder;
    }

    /**
     * The steps run in dependency order: restoreState may open a track, which needs the player,
     * trackInfo, the notification manager and the media session to exist first, so it comes after
     * all of them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WIDGET_ADDED);
        filter.addAction(WIDGET_REMOVED);
        filter.addAction(APP_STATE_CHANGE);
        registerReceiver(stateReceiver, filter);
        trackInfo = new TrackInfo(this);

        playQueue = new ArrayList<>();
        shuffledIndices = new ArrayList<>();
        // The engine type is stored as a string; "0" or a missing key gives FFMPlayer(context,
        // true), any other number gives false, and text that is not a number makes parseInt throw
        // NumberFormatException.
        int engineType = Integer.parseInt(MultiprocessPreferences.getDefaultSharedPreferences(getApplicationContext()).getString("audio.engine.type", "0"));
        if(engineType == 0) player = new FFMPlayer(getApplicationContext(), true); //By default engine will be selected.
        else player = new FFMPlayer(getApplicationContext(), false);
        player.setPlaybackListener(playbackListener);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        final PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is not reference counted, so a single release in onDestroy frees it however
        // many times it was acquired.
        wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initMediaSession();
        restoreState();
        // Only the album table is observed, without descendants, so STATE_LIBRARY_CHANGED follows
        // changes reported on that URI.
        getContentResolver().registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, false, libraryObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // An intent with no action returns START_STICKY; an intent with an action is handled and
        // returns START_NOT_STICKY, as does a null intent.
        if (intent != null) {
            final String action = intent.getAction();
            if (action == null) return START_STICKY;
            handleAction(action);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(stateReceiver);
        // State is saved before player.release because saveState reads the player's current
        // position for "seekpos".
        saveState();
        player.release();
        audioManager.abandonAudioFocus(audioFocusListener);
        if (wakeLock != null)
            wakeLock.release();
        if (mediaSession != null) {
            mediaSession.release();
        }

        notificationManager.cancel(NOTIFICATION_ID);
        getContentResolver().unregisterContentObserver(libraryObserver);
        // The calling thread sleeps one second, and System.exit(0) then ends the whole app
        // process, not only this service.
        SystemClock.sleep(1000);
        super.onDestroy();
        System.exit(0);
    }

    private void handleAction(final String action) {
        // Every action, including ACTION_STOP, is dropped while the queue is empty.
        if (action == null || playQueue.size() <= 0)
            return;
        if (ACTION_PAUSE.equals(action) && isPlaying()) {
            pause();
        } else if (ACTION_PLAY.equals(action)) {
            play();
        } else if (ACTION_NEXT.equals(action)) {
            playNext();
        } else if (ACTION_PREVIOUS.equals(action)) {
            playPrevious();
        } else if (ACTION_PLAY_PAUSE_TOGGLE.equals(action)) {
            if (isPlaying())
                pause();
            else
                play();
        } else if (ACTION_STOP.equals(action)) {
            notificationManager.cancel(NOTIFICATION_ID);
            // Stop removes the notification in every case but ends the service only while the app
            // reports itself in the foreground.
            if (appInForeground) {
                stopSelf();
            }
        }
    }

    /*Update metadata of mediasession*/
    private void updateMediaMetadata(Bitmap art) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // The duration is read from the player at this moment, so it reflects the track whose data
        // source was just set.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(trackInfo.id))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, trackInfo.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, trackInfo.artist)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);
        mediaSession.setMetadata(builder.build());
        updatePlaybackState();

    }

    /* update playback state for media
    *  Also provides button features on lock screen
    */
    private void updatePlaybackState() {
        // The reported position is always 0; speed is 1 while playing and 0 otherwise.
        int playState = isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        float speed = isPlaying() ? 1f : 0f;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(playState, 0, speed)
                .build());

        // The session stays active only while playing, so it goes inactive on pause.
        mediaSession.setActive(isPlaying());

    }

    private boolean requestAudioFocus() {
        // Asks for permanent focus on the music stream and returns true only when the request is
        // granted.
        return audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Each queue id is written as hex digits, least significant nibble first, followed by ';'. For
     * example id 300 is 0x12C: nibbles 12, 2, 1 give "c21;". Zero is written as "0;" and negative
     * ids are left out.
     */
    private void saveState() {

        Editor editor = MultiprocessPreferences.getDefaultSharedPreferences(this).edit();
        final long start = System.currentTimeMillis();
        if (playQueue != null) {
            StringBuilder q = new StringBuilder();
            Log.i("MusicService", "Saving queue of size" + playQueue.size());
            int len = playQueue.size();
            for (int i1 = 0; i1 < len; i1++) {
                // An entry that is not a decimal number makes Long.parseLong throw
                // NumberFormatException here.
                long n = Long.parseLong(playQueue.get(i1));
                if (n < 0) continue;
                else if (n == 0) {
                    q.append("0;");
                } else {
                    while (n != 0) {
                        int digit = (int) (n & 0xf);
                        // The unsigned shift ends the loop once every set bit has been consumed.
                        n >>>= 4;
                        q.append(HEX_DIGITS[digit]);
                    }
                    q.append(";");
                }
            }
            Log.i("@@@@ service", "created queue string in "
                    + (System.currentTimeMillis() - start) + " ms");
            editor.putString("queue", q.toString());
            q = new StringBuilder();
            // The shuffled order uses the same encoding but only while shuffle is on; otherwise an
            // empty string is stored, which restoreShuffleOrder ignores because it is shorter than
            // two characters.
            if (shuffleMode) {
                len = shuffledIndices.size();
                for (int i1 = 0; i1 < len; i1++) {
                    int n = shuffledIndices.get(i1);
                    if (n < 0) continue;
                    else if (n == 0) {
                        q.append("0;");
                    } else {
                        while (n != 0) {
                            int digit = n & 0xf;
                            n >>>= 4;
                            q.append(HEX_DIGITS[digit]);
                        }
                        q.append(";");
                    }
                }
            }
            editor.putString("shuffled_queue", q.toString());
            // With no current track the last queue index is saved; for an empty queue that is -1,
            // which restoreState rejects as out of range.
            if (currentIndex < 0) {
                editor.putInt("curpos", playQueue.size() - 1); //play last song
            } else {
                editor.putInt("curpos", currentIndex);
            }
            // When the player is idle nothing is written for "seekpos", so the value from an
            // earlier save stays in the preferences.
            if (!player.isIdle()) {
                editor.putLong("seekpos", player.getCurrentPosition());
            }
            editor.putInt("repeatmode", repeatMode);
            editor.putBoolean("shufflemode", shuffleMode);
            editor.apply();
            Log.i("@@@@ service", "saved state in "
                    + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * Decoding adds each digit shifted left by 4 more bits than the one before, rebuilding the
     * number from the least significant nibble up: "c21;" gives 12 + (2 << 4) + (1 << 8) = 300.
     * The value accumulates in an int.
     */
    private void restoreState() {

        final MultiprocessSharedPreferences settings = MultiprocessPreferences.getDefaultSharedPreferences(this);
        if (settings.getString("queue", null) != null) {
            final String q = settings.getString("queue", null);
            int qlen = q != null ? q.length() : 0;
            // The shortest valid entry, "0;", is two characters long.
            if (qlen > 1) {
                playQueue = new ArrayList<>();
                int n = 0;
                int shift = 0;
                for (int i = 0; i < qlen; i++) {
                    char c = q.charAt(i);
                    if (c == ';') {
                        playQueue.add(String.valueOf(n));
                        n = 0;
                        shift = 0;
                    } else {
                        if (c >= '0' && c <= '9') {
                            n += ((c - '0') << shift);
                        } else if (c >= 'a' && c <= 'f') {
                            n += ((10 + c - 'a') << shift);
                        } else {
                            // Any character outside 0-9, a-f and ';' ends parsing; entries already
                            // closed by ';' are kept, and a trailing entry without ';' is dropped.
                            break;
                        }
                        shift += 4;
                    }
                }
                // The queue has already been replaced by now; the rest of the state is restored
                // only when the saved position lies inside it.
                int pos = settings.getInt("curpos", 0);
                if (pos >= 0 && pos < playQueue.size()) {
                    shuffleMode = settings.getBoolean("shufflemode", false);
                    if (shuffleMode) {
                        restoreShuffleOrder();
                    }
                    currentIndex = pos;
                    // If the restored order does not cover the queue, a new shuffled order is
                    // built through applyShuffle.
                    if (shuffledIndices.size() != playQueue.size() && shuffleMode)
                        applyShuffle(shuffleMode);
                    // With updates off, opening the track posts no notification and onPrepared
                    // does not start playback.
                    updatesEnabled = false; //stop updates to control notification
                    needsEqualizerSetup = true;
                    openCurrentTrack();
                    // If the track could not be opened, there is no current track and the saved
                    // repeat mode and seek position are not restored.
                    if (player.isIdle()) {
                        currentIndex = -1;
                        return;
                    }

                    repeatMode = settings.getInt("repeatmode", REPEAT_NONE);
                    if (repeatMode != REPEAT_ALL && repeatMode != REPEAT_CURRENT) {
                        repeatMode = REPEAT_NONE;
                    }
                    long seekPos = settings.getLong("seekpos", 0L);
                    // A stored position that is negative or at or past the duration becomes 0, so
                    // the track restarts from its beginning.
                    seekPos = seekPos < 0L || seekPos >= player.getDuration() ? 0 : seekPos;

                    seekTo(seekPos);
                    updatesEnabled = true; //enable updates
                }
            }
        }
    }

    /**
     * Decodes "shuffled_queue" with the same digit rules as restoreState. A missing value or one
     * shorter than two characters leaves shuffledIndices unchanged.
     */
    private void restoreShuffleOrder() {
        final MultiprocessSharedPreferences settings = MultiprocessPreferences.getDefaultSharedPreferences(this);
        if (settings.getString("shuffled_queue", null) != null) {
            final String q = settings.getString("shuffled_queue", null);
            int qlen = q != null ? q.length() : 0;
            if (qlen > 1) {
                shuffledIndices = new ArrayList<>();
                int n = 0;
                int shift = 0;

                for (int i = 0; i < qlen; i++) {
                    char c = q.charAt(i);
                    if (c == ';') {
                        shuffledIndices.add(n);
                        n = 0;
                        shift = 0;
                    } else {
                        if (c >= '0' && c <= '9') {
                            n += ((c - '0') << shift);
                        } else if (c >= 'a' && c <= 'f') {
                            n += ((10 + c - 'a') << shift);
                        } else {
                            break;
                        }
                        shift += 4;
                    }
                }
            }
        }

    }

    private void initMediaSession() {
        // Media button events are routed to MediaButtonIntentReceiver in this package.
        final ComponentName rec = new ComponentName(getPackageName(),
                MediaButtonIntentReceiver.class.getName());
        mediaSession = new MediaSessionCompat(getApplicationContext(), "MediaPlaybackService", rec, null);
        // The session starts out reporting playing at position 0 and active before any track is
        // open; updatePlaybackState replaces this with the real state on the first track or play
        // or pause.
        final PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f)
                .build();
        mediaSession.setPlaybackState(state);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);

    }

    private void sendStateBroadcast(final String action) {

        // The intent carries only the action, so receivers learn that something changed and have
        // to ask the service for details.
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    public void setVolume(int volume) {

        // The level is passed to the player unchanged.
        player.setVolumeLevel(volume);
    }

    final void reshuffle() {
        // Builds a fresh random order of every queue index; currentIndex is not changed, so the
        // same position now points into the new order.
        setShuffleEnabled(true, true);

    }

    /**
     * Turning shuffle off converts currentIndex from a shuffled position back to the queue index
     * it pointed at and drops the order. With no current track and a non-empty queue a fresh order
     * is built. Otherwise, when turning shuffle on, a fresh order is built and the current queue
     * index is swapped to the front: with currentIndex 2 and new order [3,2,0,1], slot 1 swaps
     * with slot 0 to give [2,3,0,1] and currentIndex 0, still queue entry 2.
     */
    void applyShuffle(boolean state) {
        if (!state && shuffleMode != state) {

            currentIndex = shuffledIndices.get(currentIndex);
            shuffledIndices = new ArrayList<>();
            shuffleMode = false;
        } else if (currentIndex == -1 && playQueue.size() > 0 && state) {
            shuffleQueue(true);
        } else {
            if (currentIndex < playQueue.size() && state) {
                try {
                    shuffleQueue(true);
                    // If currentIndex does not occur in the new order, indexOf gives -1 and swap
                    // throws; the catch leaves currentIndex as it was.
                    int n = shuffledIndices.indexOf(currentIndex);
                    Collections.swap(shuffledIndices, n, 0);
                    currentIndex = 0;
                } catch (IndexOutOfBoundsException e) {
                }
            }
            shuffleMode = true;
        }
    }

    /**
     * With shuffled true the order holds every queue index from 0 to size - 1 in random order;
     * with false it is empty. Returns the new mode.
     */
    boolean setShuffleEnabled(boolean shuffled, boolean resetIndex) {
        if (shuffled) {
            shuffledIndices = new ArrayList<>();
            for (int i = 0; i < playQueue.size(); i++) shuffledIndices.add(i);
            Collections.shuffle(shuffledIndices);
        } else {
            shuffledIndices = new ArrayList<>();
        }
        shuffleMode = shuffled;
        Log.i("", playQueue.size() + " " + shuffledIndices.size());
        return shuffleMode;
    }

    /**
     * Same result as setShuffleEnabled: a random permutation of every queue index when state is
     * true, an empty order otherwise, and the mode set to state.
     */
    private boolean shuffleQueue(boolean state) {
        if (state) {
            shuffledIndices = new ArrayList<>();
            for (int i = 0; i < playQueue.size(); i++) shuffledIndices.add(i);
            Collections.shuffle(shuffledIndices);
        } else {
            shuffledIndices = new ArrayList<>();
        }

        shuffleMode = state;
        return shuffleMode;
    }

    void setQueue(final String[] list, final int position) {
        // Only the queue is replaced; shuffledIndices and currentIndex stay as they were and are
        // read against the new list.
        playQueue = new ArrayList<>(Arrays.asList(list));
        // With position 0 the track at currentIndex opens at once; any other value only replaces
        // the queue.
        if (position == 0) {
            openCurrentTrack();
        }
    }

    /**
     * The queue becomes this one track at index 0; with shuffle on the order becomes [0] so the
     * shuffled lookup still finds it.
     */
    void playSingle(String trackId, int position) {
        playQueue = new ArrayList<>();
        playQueue.add(trackId);
        currentIndex = 0;

        if (shuffleMode) {
            shuffledIndices = new ArrayList<>();
            shuffledIndices.add(0);
        }
        if (position == 0) {
            openCurrentTrack();
        }
    }

    void insertTrack(String trackId, int position, int insertPosition) {
        // Positions from 0 to size - 1 are accepted; anything else, including size itself, leaves
        // the queue unchanged.
        if (insertPosition < playQueue.size() && insertPosition >= 0) {
            playQueue.add(insertPosition, trackId);//insert the track at the given queue position
            if (shuffleMode) {
                // Existing order values at or above the insert point move up one to follow their
                // tracks, and the new track's index goes to the end of the order.
                shiftShuffledIndices(insertPosition);
                shuffledIndices.add(insertPosition);
            }
            if (position == 0) {
                // setCurrentIndex brings the inserted entry to the current slot in either mode
                // before it opens.
                setCurrentIndex(insertPosition);
                openCurrentTrack();
            }
        }
    }

    void enqueueTrack(String trackId) {
        playQueue.add(trackId);//append the track to the queue
        // In shuffle the new index goes to the end of the order, so the appended track plays last.
        if (shuffleMode) {
            shuffledIndices.add(playQueue.size() - 1);
        }
    }

    // Moves to the next track according to the repeat mode and opens it.
    final void playNext() {
        // With no current track, nothing opens here: the index only moves to the last entry and no
        // broadcast is sent.
        if (playQueue.size() > 0 && currentIndex == -1 && repeatMode == REPEAT_NONE) {
            currentIndex = playQueue.size() - 1;
        } else {

            if (repeatMode == REPEAT_ALL) {
                // REPEAT_ALL wraps: with 3 tracks, index 2 becomes 0.
                currentIndex = currentIndex + 1 >= playQueue.size() ? 0 : currentIndex + 1;
            } else if (repeatMode != REPEAT_CURRENT) {
                // Without repeat, stepping past the end leaves no current track; openCurrentTrack
                // then only stops the player and refreshes the notification.
                if (currentIndex + 1 >= playQueue.size()) {

                    currentIndex = -1;

                } else {
                    currentIndex++;
                }
            }
            // STATE_COMPLETE goes out before the new track is opened.
            sendStateBroadcast(STATE_COMPLETE);
            openCurrentTrack();
        }
    }

    final void playPrevious() {
        // REPEAT_ALL wraps from the first entry to the last; without repeat, stepping back from 0
        // leaves no current track; REPEAT_CURRENT keeps the index and reopens the same track.
        if (repeatMode == REPEAT_ALL) {
            currentIndex = (currentIndex - 1) < 0 ? (playQueue.size() - 1) : (currentIndex - 1);
        } else if (repeatMode != REPEAT_CURRENT) {
            if (currentIndex - 1 < 0) {
                currentIndex = -1;
            } else {
                currentIndex--;
            }
        }
        sendStateBroadcast(STATE_COMPLETE);
        openCurrentTrack();

    }

    /*Starts playback; when no track is selected the last track of the queue is opened */
    final void play() {
        if (playQueue.size() > 0) {
            if (currentIndex < 0) {
                currentIndex = playQueue.size() - 1;
                openCurrentTrack();
            } else {
                // Playing again turns updates back on, so a track restored silently starts posting
                // its notification from here.
                updatesEnabled = true;
                player.start();
            }
        }
        sendStateBroadcast(STATE_PLAY_CHANGED);
        updatePlaybackState();
        updateNotificationAction();
    }

    /**
     * Broadcasts STATE_PLAY_CHANGED only when the queue has tracks; pausePlayer below broadcasts
     * in every case.
     */
    final void pause() {
        if (playQueue.size() > 0) {
            if (isPlaying()) {
                player.pause();
            }
            sendStateBroadcast(STATE_PLAY_CHANGED);

        }
        updatePlaybackState();
        updateNotificationAction();
    }

    final void pausePlayer() {
        if (playQueue.size() > 0) {
            if (isPlaying()) {
                player.pause();
            }
        }
        sendStateBroadcast(STATE_PLAY_CHANGED);
        updatePlaybackState();
        updateNotificationAction();
    }

    final void openCurrentTrack() {
        // Any playing or prepared track is stopped first, so even a failed open leaves the player
        // stopped.
        if (!player.isIdle()) player.stop();
        if (currentIndex >= 0 && playQueue.size() > currentIndex) {
            String trackId;
            // In shuffle, the current slot is mapped through the order; if the order is shorter
            // than the queue the catch uses currentIndex as a plain queue index.
            if (shuffleMode) {//In  shuffle index should be changed
                try {
                    trackId = playQueue.get(shuffledIndices.get(currentIndex));
                } catch (IndexOutOfBoundsException e) {
                    trackId = playQueue.get(currentIndex);
                }
            } else {
                trackId = playQueue.get(currentIndex);
            }
            String filePath = null;

            // The sort clause carries " Limit 1", so at most one row is asked for.
            Cursor cursor = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media._ID + "=?",
                              new String[]{trackId}, MediaStore.Audio.AudioColumns.TITLE + " Limit 1");

            // When no row matches, trackInfo keeps the previous track's values and filePath stays
            // null, so the missing-file branch below runs.
            if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {
                int idCol = cursor.getColumnIndex(projection[0]);
                int titleCol = cursor.getColumnIndex(projection[1]);

                int albumCol = cursor.getColumnIndex(projection[2]);
                int albumIdCol = cursor.getColumnIndex(projection[3]);

                int artistCol = cursor.getColumnIndex(projection[4]);
                int artistIdCol = cursor.getColumnIndex(projection[5]);

                int pathIndex = cursor.getColumnIndex(projection[6]);

                trackInfo.id = cursor.getLong(idCol);
                trackInfo.albumId = cursor.getLong(albumIdCol);
                trackInfo.artistId = cursor.getLong(artistIdCol);
                trackInfo.path = cursor.getString(pathIndex);//path
                filePath = trackInfo.path;

                trackInfo.title = cursor.getString(titleCol);
                String name = cursor.getString(artistCol);
                String albumName = cursor.getString(albumCol);
                // A null artist or album, or the literal "<unknown>", is shown as the localized
                // unknown string.
                name = name == null ? getString(R.string.unknown_artist) : name;
                name = "<unknown>".equals(name) ? getString(R.string.unknown_artist) : name;
                albumName = albumName == null ? getString(R.string.unknown_album) : albumName;
                albumName = "<unknown>".equals(albumName) ? getString(R.string.unknown_album) : albumName;
                trackInfo.album = albumName;
                trackInfo.artist = name;
            }
            if (cursor != null) cursor.close();
            if (filePath == null || !fileExists(filePath)) {
                // A missing file on the last track with no repeat, or once as many entries as the
                // queue holds were skipped in a row, shows a toast instead of advancing. Otherwise
                // the track is skipped through playNext, which reopens the next one.
                if ((currentIndex == playQueue.size() - 1 && repeatMode == REPEAT_NONE) || ++missingSkips >= playQueue.size()) {
                    missingSkips = 0;
                    // The last track to try cannot be found
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MediaPlaybackService.this, R.string.playback_failed,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    playNext();
                }
            } else { //audio source is found
                // A found file ends any run of skips.
                missingSkips = 0;
                // Focus is requested before every track start.
                requestAudioFocus();
                playCurrentTrack();

            }
        } else {
            updateNotificationAction();
        }
    }

    private void playCurrentTrack() {
        // With no art URI an empty string is passed to the image loader; if that gives no bitmap,
        // AlbumArtHelper's drawable for the album is drawn at its intrinsic size.
        Uri imgUri = MusicUtils.getAlbumArtUri(trackInfo.albumId);
        String art = (imgUri == null) ? "" : imgUri.toString();
        // Universal Image Loader's loadImageSync blocks the calling thread until the image is
        // loaded or fails.
        Bitmap defaultArt = ImageLoader.getInstance().loadImageSync(art);
        if (defaultArt == null) {
            Drawable image = AlbumArtHelper.albumDrawable(trackInfo.albumId, this.getBaseContext());
            defaultArt = new AlbumArtHelper().toBitmap(image, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        }
        // The flag is true only for the duration of the setDataSource call.
        preparing = true;
        player.setDataSource(trackInfo.path, trackInfo.id);
        preparing = false;
        updateMediaMetadata(defaultArt);

        updateNotificationAction();
        prepared = true;
        // Effects are applied after the data source is set because applyEqualizerSettings skips a
        // player that is still idle.
        if (needsEqualizerSetup) {
            applyEqualizerSettings();
            needsEqualizerSetup = false;
        }
        sendStateBroadcast(STATE_PLAY_CHANGED);
    }

    void appendTracks(final String[] list) {
        // The ids are appended to the end of the queue; the shuffle order and current index are
        // not touched.
        playQueue.addAll(Arrays.asList(list));

    }

    /**
     * Builds a fresh builder around the given middle action (Play or Pause) between Previous and
     * Next. The notification is not posted here: the album art load below posts it from its
     * callback once the large icon and color are set.
     */
    private void buildNotification(final NotificationCompat.Action action) {

        // Show the MainActivty when the notification is pressed.
        Intent launchNotifiActivity = new Intent(getApplicationContext(),
                MainActivity.class);
        launchNotifiActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchActivityIntent = PendingIntent.getActivity(
                MediaPlaybackService.this, 0,
                launchNotifiActivity,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(this);

        NotificationCompat.MediaStyle style = new NotificationCompat.MediaStyle();

        // Change the card view according to the version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            style.setShowActionsInCompactView(1, 2);
        else style.setShowActionsInCompactView(0, 1, 2);
        style.setMediaSession(mediaSession.getSessionToken());

        Intent stopIntent = new Intent(getApplicationContext(), MediaPlaybackService.class);
        stopIntent.setAction(MediaPlaybackService.ACTION_STOP);
        // Both the cancel button and swiping the notification away start this service with
        // ACTION_STOP.
        PendingIntent stoppingIntent = PendingIntent.getService(this, NOTIFICATION_ID, stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        style.setShowCancelButton(true);
        style.setCancelButtonIntent(stoppingIntent);

        notificationBuilder.setShowWhen(false);
        notificationBuilder.setContentIntent(launchActivityIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setDeleteIntent(stoppingIntent)
                .setStyle(style)
                .setOngoing(isPlaying()) // To avoid swipe delete
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(createAction(R.drawable.ic_skip_previous_black_36dp,
                        "Previous", MediaPlaybackService.ACTION_PREVIOUS))
                .addAction(action)
                .addAction(createAction(R.drawable.ic_skip_next_black_36dp,
                        "Next", MediaPlaybackService.ACTION_NEXT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Spannable titleString = new SpannableString(trackInfo.title);
            // The white span covers the whole title and artist string.
            titleString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, trackInfo.title.length(), 0);
            Spannable artistString = new SpannableString(trackInfo.artist);
            artistString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, trackInfo.artist.length(), 0);
            notificationBuilder.setContentTitle(titleString).setContentText(artistString);
        } else {
            notificationBuilder.setContentTitle(trackInfo.title).setContentText(trackInfo.artist);
        }
        String uri = "";
        try {

            Uri imgUri = MusicUtils.getAlbumArtUri(trackInfo.albumId);
            uri = imgUri.toString();
        } catch (NullPointerException ignored) {

        }

        // The art is loaded at 120 by 120. Failure falls back to AlbumArtHelper's drawable and its
        // album color; success sets the bitmap and, from Lollipop on, a color from the palette.
        // Only those two callbacks post the notification, so a cancelled load posts nothing.
        ImageLoader.getInstance().loadImage(uri, new ImageSize(120, 120), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String str, View view) {


                    }

                    @Override
                    public void onLoadingFailed(String str, View view, FailReason failReason) {

                        Drawable image = AlbumArtHelper.albumDrawable(trackInfo.albumId, MediaPlaybackService.this.getBaseContext());
                        Bitmap bm = new AlbumArtHelper().toBitmap(image, 120, 120);

                        notificationBuilder.setLargeIcon(bm);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            notificationBuilder.setColor(AlbumArtHelper.colorForId(trackInfo.albumId));

                        }
                        updateNotification();
                    }

                    @Override
                    public void onLoadingComplete(String str, View view, Bitmap bitmap) {

                        notificationBuilder.setLargeIcon(bitmap);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // Palette generation is asynchronous; the color is set and the
                            // notification posted only in onGenerated.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    // The notification takes the first color that ImageUtils
                                    // returns for the palette.
                                    final int colors[] = new ImageUtils().getVibrantColors(palette);
                                    notificationBuilder.setColor(colors[0]);
                                    updateNotification();
                                }
                            });
                        } else updateNotification();
                    }

                    @Override
                    public void onLoadingCancelled(String str, View view) {
                    }


                }
        );

    }

    /*Posts the built notification, starting the service in foreground when needed
     */
    @SuppressLint("NewApi")
    final void updateNotification() {
        Notification build = null;
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Before Jelly Bean the notification is built with getNotification instead of build.
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            build = notificationBuilder.getNotification();
        } else {
            build = notificationBuilder.build();
        }
        // The first post, and the first after a pause, starts the service in the foreground. While
        // playing, the notification is only updated. When paused, foreground is dropped and the
        // notification is reposted, because stopForeground(true) removes it.
        if (foregroundState == 0) {
            startForeground(NOTIFICATION_ID, build);
            foregroundState = 1;
        } else if (isPlaying()) {
            notificationManager.notify(NOTIFICATION_ID, build);
        } else {
            stopForeground(true);
            notificationManager.notify(NOTIFICATION_ID, build);
            foregroundState = 0;
        }
    }

    /*This method only update intent values, all updateNotification calls will
    take place in buildNotification method
    * */
    private void updateNotificationAction() {
        // Nothing is built while updates are disabled; an empty queue removes the notification
        // instead.
        if (!updatesEnabled) return;
        if (playQueue != null && playQueue.size() <= 0) {
            clearNotification();
            return;
        }
        // Whatever foregroundState holds, the middle button is Pause while playing and Play
        // otherwise.
        if (foregroundState == 0) {
            if (isPlaying()) {
                buildNotification(createAction(R.drawable.ic_pause_black_36dp,
                        "Pause", MediaPlaybackService.ACTION_PAUSE));
            } else {
                buildNotification(createAction(R.drawable.ic_play_arrow_black_36dp,
                        "Play", MediaPlaybackService.ACTION_PLAY));
            }
        } else {
            if (isPlaying()) {
                buildNotification(createAction(R.drawable.ic_pause_black_36dp,
                        "Pause", MediaPlaybackService.ACTION_PAUSE));
            } else {
                buildNotification(createAction(R.drawable.ic_play_arrow_black_36dp,
                        "Play", MediaPlaybackService.ACTION_PLAY));
            }

        }
    }

    /*Removes the playback notification and leaves the foreground state */
    final void clearNotification() {
        // Does nothing while foregroundState is 0, so a notification posted after a pause is left
        // in place.
        if (foregroundState != 0) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            stopForeground(true);
            notificationManager.cancel(NOTIFICATION_ID);
            foregroundState = 0;
        }
    }

    /**
     * Creates action for notifications
     *
     * @param icon   icon for action
     * @param text   string for description
     * @param action action to perform
     * @return a NotificationCompat.Action
     */
    private NotificationCompat.Action createAction(int icon, String text, String action) {
        // Each action gets its own intent with this service and the action set.
        Intent intent = new Intent(getApplicationContext(), MediaPlaybackService.class);
        intent.setAction(action);
        // All actions share request code 1, but intents with different actions are distinct
        // PendingIntents; FLAG_CANCEL_CURRENT replaces the earlier one for the same action.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(),
                1,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        return new NotificationCompat.Action.Builder(icon, text, pendingIntent).build();
    }

    /**
     * Works only when the player reports app filters. It disables effects, clears the chain and
     * rebuilds it from settings in a fixed order: tempo, stereo width, equalizer bands, vocal
     * crossover, chorus, bass, treble, then gain and compressor, and finally builds and applies
     * the chain.
     */
    final void applyEqualizerSettings() {
        final MultiprocessSharedPreferences settings = MultiprocessPreferences.getDefaultSharedPreferences(getApplicationContext());
        if (!usesAppFilters()) {
            Log.e("Ampx","Not using App filters");
        } else {
            player.setEffectsEnabled(false);
            boolean viewActive = settings.getBoolean("dsp.tone.view", false);
            // An idle player cannot take filters, so setup is deferred until playCurrentTrack.
            if (player.isIdle()) {// If player is not active, ask player to
                // setup its effect after preparation
                needsEqualizerSetup = true;
                Log.e("Music Is not playing","sorry");
            } else {
                // The key arrays are read by position below, so reordering or inserting entries
                // changes which setting each step reads.
                final String toneKeys[] = {"dsp.tone.eq.state", "dsp.tone.bass.state",
                        "dsp.tone.xbass", "dsp.tone.treble.state", "dsp.tone.vocals.type","dsp.tone.tempo.state"}; // State
                final String toneValues[] = {"dsp.tone.eq", "dsp.tone.eq.custom",
                        "dsp.tone.bass", "dsp.tone.vocals", "dsp.tone.flanger",
                        "dsp.tone.reverb", "dsp.tone.treble",
                        "dsp.tone.compressor", "dsp.tone.gain","dsp.tone.tempo","dsp.tone.bass.type"}; // values

                player.clearFilters(); //Clear all filters

            // Tempo is added only when the tone view is active and its state key is on; the value
            // string, default "1.0", goes to the "atempo" filter unchanged.
            if (viewActive && settings.getBoolean(toneKeys[5],false)){
                player.addFilter("atempo",settings.getString(toneValues[9],"1.0"));
            }

                // The stored width level, default "-1", means off at -1; any other level adds the
                // stereo width filters.
                int isStereoWidth = Integer.valueOf(settings.getString(toneValues[5], "-1")); //Apply Stereo width
                if (isStereoWidth != -1) {
                    applyStereoWidth(isStereoWidth);
                }

                if (settings.getBoolean(toneKeys[0], false)) { // equalizer must be on
                    // The custom preset key is preferred over the preset key. The value "custom"
                    // gives ten flat 0.0 bands; any other value is split on ';' into band strings.
                    String eQValue = settings.getString(toneValues[1], null);
                    if (eQValue == null)
                        eQValue = settings.getString(toneValues[0], null);
                    applyEqualizerBands(eQValue.equals("custom") ? "0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0;0.0".split(";")
                            : eQValue.split(";"));

                }
                if (viewActive) {
                    int isVocalsOn = Integer.valueOf(settings.getString(toneValues[3], "-1"));
                    if (isVocalsOn != -1) {
                        // The vocals type is read as a long, with "0" as default, and selects the
                        // crossover variant.
                        applyCrossoverFilter(isVocalsOn, Long.parseLong(settings.getString(toneKeys[4], "0")));
                    }
                    int isFlangerOn = Integer.valueOf(settings.getString(toneValues[4], "-1"));
                    if (isFlangerOn != -1) {
                        applyChorus(isFlangerOn);
                    }
                }
                // Bass quality comes from the last element of toneValues, so adding a key at the
                // end of that array would change what is read here.
                applyBass(settings.getString(toneValues[2], null), settings.getString(toneValues[toneValues.length-1],"0"),
                        settings.getBoolean(toneKeys[1], false));
                if (settings.getBoolean(toneKeys[3], false)) {
                    applyTreble(settings.getString(toneValues[6], null));
                }

                if(viewActive) {
                    String value = settings.getString(toneValues[8], "0.0");
                    player.setGain(Float.valueOf(value));
                    String compressor = settings.getString(toneValues[7], "-1");
                    // The stored compressor index is passed plus one, so the default "-1" gives 0.
                    player.setCompressor(Integer.parseInt(compressor) + 1);
                }
                // The chain is built from the added filters before it is applied.
                player.buildFilters();
                player.applyFilters();
            }
        }
    }

    private void applyStereoWidth(int value) {

        // The chorus filter is added at every width level, followed by one extrastereo filter:
        // level 0 gives m=1.6, 1 gives m=2.2, and any other value m=2.8.
        player.addFilter("chorus", "in_gain=1.0:out_gain=0.9:delays=40:decays=0.20:speeds=0.20:depths=0.2");
        if (value == 0) {
            player.addFilter("extrastereo", "m=1.6");
        } else if (value == 1) {
            player.addFilter("extrastereo", "m=2.2");
        } else player.addFilter("extrastereo", "m=2.8");
    }

    private void applyChorus(int value) {
        // Level 0 uses one delay line, 1 uses two and any other value three, as the counts of
        // delays, decays, speeds and depths show.
        if (value == 0) {
            player.addFilter("chorus", "in_gain=0.7:out_gain=0.9:delays=55:decays=0.4:speeds=0.25:depths=2");
        } else if (value == 1) {
            player.addFilter("chorus", "in_gain=0.6:out_gain=0.9:delays=50 60:decays=0.4 0.32:speeds=0.25 0.4:depths=2 1.3");
        } else
            player.addFilter("chorus", "in_gain=0.5:out_gain=0.9:delays=50 60 40:decays=0.4 0.32 0.3:speeds=0.25 0.4 0.3:depths=2 2.3 1.3");
    }

    private void applyCrossoverFilter(int value, long gender) {
        // Half the sample rate is the top frequency, and the lowpass cutoff sits below it: for
        // 44100 Hz that is 22050, above 4000, so the maximum is 20050 and level 1 gives a 100 Hz
        // highpass with a 19550 Hz lowpass.
        float frequency = player.getSampleRate() / 2;
        float maxFrequency;

        if (frequency > 4000) {
            maxFrequency = frequency - 2000;
        } else {
            maxFrequency = frequency - 1000;
        }

        // With gender 0 only the high and low pass pair is added, and for values other than 0, 1
        // and 2 nothing is added.
        if (gender == 0) {
            if (value == 0) {
                player.addFilter("highpass", "frequency=80:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + maxFrequency + ":width_type=q:width=0.707");
            } else if (value == 1) {
                player.addFilter("highpass", "frequency=100:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + (maxFrequency - 500) + ":width_type=q:width=0.707");
            } else if (value == 2) {
                player.addFilter("highpass", "frequency=150:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + (maxFrequency - 1000) + ":width_type=q:width=0.707");
            }
        } else if (gender == 1) {
            // With gender 1, value 0 boosts the three low bands by 6 dB, value 1 the low and mid
            // bands, and value 2 all nine.
            float[] lowBands = {380, 580, 700};
            float[] midBands = {800, 1200, 1600};
            float[] highBands = {2500, 3000, 3500};

            for (int i = 0; i < (value + 1) * 3; i++) {
                float freq;
                if (i >= 0 && i < 3) {
                    freq = lowBands[i];
                } else if (i >= 3 && i < 6) {
                    freq = midBands[i - 3];
                } else freq = highBands[i - 6];

                // The loop stops at the first band above half the sample rate, and the higher
                // bands are skipped with it.
                if (freq > player.getSampleRate() / 2) return;
                player.addFilter("equalizer", "frequency=" + freq + ":gain=6dB" + ":width_type=q:width=0.707");
            }
        } else {
            // Any other gender adds the high and low pass pair and then the band boosts, using the
            // same rules as the two cases above.
            float _1_2_Freq = player.getSampleRate() / 2;
            float max_freq;
            if (_1_2_Freq > 4000) {
                max_freq = _1_2_Freq - 2000;
            } else {
                max_freq = _1_2_Freq - 1000;
            }
            if (value == 0) {
                player.addFilter("highpass", "frequency=80:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + max_freq + ":width_type=q:width=0.707");
            } else if (value == 1) {
                player.addFilter("highpass", "frequency=100:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + (max_freq - 500) + ":width_type=q:width=0.707");
            } else if (value == 2) {
                player.addFilter("highpass", "frequency=150:width_type=q:width=0.707");
                player.addFilter("lowpass", "frequency=" + (max_freq - 1000) + ":width_type=q:width=0.707");
            }
            float[] lowBands = {380, 580, 700};
            float[] midBands = {800, 1200, 1600};
            float[] highBands = {2500, 3000, 3500};

            for (int i = 0; i < (value + 1) * 3; i++) {
                float freq;
                if (i >= 0 && i < 3) {
                    freq = lowBands[i];
                } else if (i >= 3 && i < 6) {
                    freq = midBands[i - 3];
                } else freq = highBands[i - 6];

                if (freq > player.getSampleRate() / 2) return;
                player.addFilter("equalizer", "frequency=" + freq + ":gain=6dB" + ":width_type=q:width=0.707");
            }
        }
    }

    private void applyEqualizerBands(String[] bandarray) {

        // The band strings are handed to the player as they are.
        player.setEqualizerBands(bandarray);
    }

    private void applyBass(String value, String quality, boolean isBassEnabled) {

        // Bass is skipped when the value is "0" or its state is off. The gain scales the stored
        // value by 5/100, so "50" gives 2.5.
        if (!"0".equals(value) && isBassEnabled) {
            player.setEffectsEnabled(true);

            float bass_gain = (Integer.valueOf(value) / 100.0f) * 5;
            // Quality "0" adds shelves at 65 and 110 Hz and "1" at 105 and 160 Hz; any other
            // quality adds no filter although effects were just enabled.
            if ("0".equals(quality)) {
                player.addFilter("bass", "gain=" + bass_gain + ":frequency=65:width_type=q:width=0.707");
                player.addFilter("bass", "gain=" + bass_gain + ":frequency=110:width_type=q:width=0.707");
            } else if ("1".equals(quality)) {
                player.addFilter("bass", "gain=" + bass_gain + ":frequency=105:width_type=q:width=0.707");
                player.addFilter("bass", "gain=" + bass_gain + ":frequency=160:width_type=q:width=0.707");
            }
        }
    }

    private void applyTreble(String value) {

        // Treble uses the same 5/100 gain scale as bass, and a value of "0" or null adds nothing.
        if (value != null && !value.equals("0")) {

            float tremble_gain = (Integer.valueOf(value) / 100.0f) * 5;
            player.setEffectsEnabled(true);
            float frequency = player.getSampleRate() / 2;
            // At rates up to 12000 Hz two fixed shelves at 3500 and 3800 Hz are used. Above that,
            // three shelves start at a quarter of the rate: for 44100 Hz they sit at 11025, 10025
            // and 9025 Hz.
            if (frequency <= 6000.0f) {
                player.addFilter("treble", "gain=" + tremble_gain + ":frequency=3500:width_type=q:width=0.707");
                player.addFilter("treble", "gain=" + tremble_gain + ":frequency=3800:width_type=q:width=0.707");
            } else {
                frequency = frequency / 2.0f;
                player.addFilter("treble", "gain=" + tremble_gain + ":frequency=" + frequency + ":width_type=q:width=0.707");
                player.addFilter("treble", "gain=" + tremble_gain + ":frequency=" + (frequency - 1000.0f) + ":width_type=q:width=0.707");
                player.addFilter("treble", "gain=" + tremble_gain + ":frequency=" + (frequency - 2000.0f) + ":width_type=q:width=0.707");
            }
        }

    }

    final boolean usesAppFilters() {
        return player.isUsingAppFilters();
    }

    final void stopPlayback() {
        player.stop();
        // Marks the track as no longer prepared, so isPrepared reports false until the next
        // playCurrentTrack.
        prepared = false;
    }

    final boolean isPrepared() {
        return prepared;
    }


    // Check to make sure that the file that the track is pointing to exists.
    private boolean fileExists(final String filePathString) {
        // A null path counts as missing.
        return filePathString != null && new File(filePathString).exists();
    }

    final int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    void seekTo(long position) {

        // The position is cast to int before it reaches the player.
        player.seekTo((int) position);
    }

    final long getDuration() {
        return player.getDuration();
    }

    final long getPosition() {
        return player.getCurrentPosition();
    }

    void swapQueueItems(int x, int y) {
        // Both positions must be below the queue size.
        if (x < playQueue.size() && y < playQueue.size()) {
            if (shuffleMode) {
                // In shuffle, the two queue indices swap places in the order and then the two
                // entries swap in the queue, so each slot keeps its track. With order [1,0] over
                // queue [A,B], slot 0 plays B; after swapping 0 and 1 the order is [0,1] over
                // [B,A], and slot 0 still plays B.
                Collections.swap(shuffledIndices, shuffledIndices.indexOf(x), shuffledIndices.indexOf(y));
            } else if (currentIndex == x || currentIndex == y) {
                // Without shuffle the current index follows its track to the other place.
                currentIndex = x + y - currentIndex;
            }
            Collections.swap(playQueue, x, y);
        }
    }

    void setRepeatMode(int mode) {

        // The mode is stored without checking its range.
        repeatMode = mode;
    }

    final boolean isPlaying() {

        return player.isPlaying();
    }

    final int getQueueSize() {
        return playQueue.size();
    }


    // If no track is selected just play this track, otherwise insert the track after the
    // current track.
    final void queueNext(String trackId) {
        if (playQueue != null) {
            if (currentIndex == -1) {
                // With no current track the new id becomes entry 0; in shuffle every order value
                // moves up one and slot 0 points at it, and it then opens at once.
                playQueue.add(0, trackId);
                if (shuffleMode) {
                    shiftShuffledIndices(0);
                    shuffledIndices.add(0, 0);
                }
                currentIndex = 0;
                if (isPlaying()) pause();
                openCurrentTrack();
            } else if (currentIndex == playQueue.size() - 1) {
                playQueue.add(trackId);
                if (shuffleMode) {
                    shuffledIndices.add(playQueue.size() - 1);
                }
            } else {
                try {
                    if (shuffleMode) {

                        int index = shuffledIndices.get(currentIndex);
                        // In shuffle a new id is inserted right after the current queue entry, its
                        // index goes into the slot after the current one, and later order values
                        // move up. Example: queue [A,B,C], order [2,0,1], current slot 0 (C): D
                        // goes in at 3 and the order becomes [2,3,0,1]. An id already in the queue
                        // is not added again; its slot is swapped to follow the current one.
                        if (playQueue.indexOf(trackId) < 0) {
                            playQueue.add(index + 1, trackId);
                            shiftShuffledIndices(index + 1);
                            shuffledIndices.add(currentIndex + 1, index + 1);
                        } else {
                            Collections.swap(shuffledIndices,
                                    currentIndex + 1, shuffledIndices.indexOf(playQueue.indexOf(trackId)));
                        }
                    } else {
                        // Without shuffle the id is inserted after the current entry even when it
                        // is already in the queue.
                        playQueue.add(currentIndex + 1, trackId);
                    }
                } catch (Exception e) {
                    // Any exception along the way falls back to appending the id at the end.
                    playQueue.add(trackId);
                }
            }
        }
    }

    // Delete the track's file and remove the song from the queue
    final void deleteTrack(String trackId) {
        if (playQueue != null) {
            Cursor cursor = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media._ID + "=?",
                    new String[]{trackId}, null);

            if (cursor != null && cursor.moveToFirst()) {
                // The path is read from the first matching row.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));  // Get the file path from the cursor
                File f = new File(path);
                if (f != null && f.exists()) {


                    // removeTrack moves on when it is the playing one and keeps the current index on its track.
                    if (playQueue.indexOf(trackId) >= 0) {
                        removeTrack(Long.parseLong(trackId));
                    }

                    // The file is deleted after the queue has moved off it.
                    f.delete();
                }
                // The id is read here because the cursor is closed only after this block.
                PlaylistUtil.removeAudio(this, cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                // The playlist entries and the MediaStore row are removed even when the file was
                // already gone.
                getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=?", new String[]{trackId});
                // Run a media scan so the library reflects the deleted file
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        sendStateBroadcast(STATE_LIBRARY_CHANGED);
                        sendStateBroadcast(STATE_PLAY_CHANGED);

                    }
                });
            }
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Removes the track from the queue,
     * moving to the next track if it is the current one
     */
    // A track was inserted at queueIndex: the entries from there on moved up one place, and so do
    // their shuffled indices.
    private void shiftShuffledIndices(int queueIndex) {
        // Example: order [2,0,1] with an insert at 1 becomes [3,0,2].
        for (int i = 0; i < shuffledIndices.size(); i++)
            if (shuffledIndices.get(i) >= queueIndex) shuffledIndices.set(i, shuffledIndices.get(i) + 1);
    }

    void removeTrack(long id) {
        String trackId = String.valueOf(id);
        // Only the first occurrence of the id is located here, and only that one is removed below.
        int index = playQueue.indexOf(trackId);
        String currentTrackId = "-1";
        if (shuffleMode && currentIndex >= 0) {
            // The current track is found through the order in shuffle and directly otherwise; with
            // no current track the id "-1" matches nothing.
            currentTrackId = playQueue.get(shuffledIndices.get(currentIndex));
        } else if (currentIndex >= 0) {
            currentTrackId = playQueue.get(currentIndex);
        }

        if (trackId.equals(currentTrackId)) {
            // The entry that follows is opened before the current one is removed from the queue,
            // whatever the repeat mode: repeat one holds a track only while it stays in the queue.
            int mode = repeatMode;
            // REPEAT_CURRENT is turned off only for this call and restored afterwards; REPEAT_ALL
            // wraps to the first entry, and REPEAT_NONE on the last entry leaves no current track.
            if (mode == REPEAT_CURRENT) repeatMode = REPEAT_NONE;
            playNext();
            repeatMode = mode;
        }
        // With shuffle on, the current position becomes its track's queue index, which
        // applyShuffle reads to put that track first in the new order.
        if (shuffleMode && currentIndex >= 0) currentIndex = shuffledIndices.get(currentIndex);
        playQueue.remove(trackId);
        // The current index keeps its track when an earlier entry goes.
        if (index >= 0 && index < currentIndex) currentIndex--;
        if (shuffleMode) {
            // A new shuffled order is built with the current track moved to the front.
            applyShuffle(true);
        }

        if (playQueue.size() == 0) {
            // An empty queue leaves no current track and nothing prepared.
            currentIndex = -1;
            prepared = false;
            sendStateBroadcast(STATE_PLAY_CHANGED);

        }

    }

    private void showSleepTimerNotification(int duration) {
        // The delete intent is broadcast with the action "NOTIFICATION_DELETED" and request code
        // 55, and the receiver listening for it is registered on every call.
        Intent intent = new Intent("NOTIFICATION_DELETED");
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 55, intent, 0);
        registerReceiver(sleepTimerReceiver, new IntentFilter("NOTIFICATION_DELETED"));
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, duration);
        // The duration here is in seconds; the wake time is shown on a 12-hour clock.
        String content_text = "App Will Sleep at " + new SimpleDateFormat("hh:mm a").format(calendar.getTime()) + " Swipe to dismiss timer";
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setDeleteIntent(pendingIntent)
                .setContentTitle("Sleep Timer")
                .setContentText(content_text);
        int sdk = android.os.Build.VERSION.SDK_INT;
        Notification buildNotif = null;
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            buildNotif = notificationBuilder.getNotification();
        } else {
            buildNotif = notificationBuilder.build();
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 55 keeps the timer notification apart from the playback notification, which uses 573.
        manager.notify(55, buildNotif);
    }

    public void applyFilter(String filterString) {
        if (player != null) {
            // The filter string goes to the player unchanged.
            player.setFilter(filterString);
        }

    }

    public void setOptions(String[] keys, String[] values) {
        if (player != null) {
            // Keys and values are paired by index, so a values array shorter than keys throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keys.length; i++) {
                player.setOption(keys[i], values[i]);
            }
        }
    }


    public String getOption(String toWhat) {
        // Returns whatever the player reports for the key.
        return player.getOption(toWhat);
    }

    public void setOption(String key, String value) {
        if (player != null) {
            player.setOption(key, value);
        }
    }

    public void resetEngine() {
        player.resetEngine();
    }

    public void cancelSleepTimer() {
        // Only the pending stop is removed and the handler dropped; the receiver is unregistered
        // by its own onReceive or by startSleepTimer.
        if (sleepHandler != null) {
            sleepHandler.removeCallbacks(sleepTimerRunnable);
        }
        sleepHandler = null;
    }

    public void startSleepTimer(int duration) {
        // A running timer has a non-null handler, so its receiver is unregistered and its stop
        // removed before the new timer starts.
        if (sleepHandler != null) {
            unregisterReceiver(sleepTimerReceiver);
            cancelSleepTimer();

        }
        sleepHandler = new Handler(Looper.getMainLooper());
        // The delay is in milliseconds; the notification gets the same duration in seconds.
        sleepHandler.postDelayed(sleepTimerRunnable, duration);
        showSleepTimerNotification(duration / 1000);

    }

    void setCurrentIndex(int index) {
        // In shuffle the slot holding this queue index is swapped to the front and becomes
        // current: order [3,1,0,2] with index 0 becomes [0,1,3,2] and currentIndex 0.
        if (shuffleMode) {
            int shuffledPosition = shuffledIndices.indexOf(index);
            Collections.swap(shuffledIndices, 0, shuffledPosition);
            currentIndex = 0;
        } else currentIndex = index;
    }

    /**
     * The file MetaEditor edits. Edits stay in its tag until commitTags writes them.
     */
    private AudioFile tagFile;

    final void openTags(String path) {
        // The tag library is switched to its Android mode before reading.
        TagOptionSingleton.getInstance().setAndroid(true);
        try {
            tagFile = AudioFileIO.read(new File(path));
            // A file without a tag gets a default one here, so getTag returns a tag for the later
            // reads and writes.
            tagFile.getTagOrCreateAndSetDefault();
        } catch (Exception e) {
            // A file the tag library cannot read leaves nothing open.
            Log.e("MusicService", "Cannot read tags of " + path, e);
            tagFile = null;
        }
    }

    // Keys are FieldKey names in lower case: album, artist, title, genre, disc_no. An absent field
    // reads as null.
    final String getTagValue(String key) {
        // With no file open every key reads as null.
        if (tagFile == null) return null;
        // A key that names no FieldKey constant makes valueOf throw IllegalArgumentException.
        String value = tagFile.getTag().getFirst(FieldKey.valueOf(key.toUpperCase(Locale.ROOT)));
        return value.length() > 0 ? value : null;
    }

    final void setTagValue(String key, String value) {
        // With no file open, the value is dropped.
        if (tagFile == null) return;
        try {
            // The change stays in the in-memory tag until commitTags writes it.
            tagFile.getTag().setField(FieldKey.valueOf(key.toUpperCase(Locale.ROOT)), value);
        } catch (FieldDataInvalidException e) {
            Log.e("MusicService", "Tag " + key + " cannot take " + value, e);
        }
    }

    /**
     * Writes the edits to the file; a failed write is logged.
     */
    final void commitTags() {
        if (tagFile == null) return;
        try {
            tagFile.commit();
        } catch (CannotWriteException e) {
            Log.e("MusicService", "Cannot write tags of " + tagFile.getFile(), e);
        }
        // The file is closed even after a failed write, so later get and set calls do nothing
        // until openTags runs again.
        tagFile = null;
    }

}
