/*
 * Shows the now-playing screen for the bound playback service: track title, artist, album and art,
 * a percent-based seek bar, and play, pause, skip, shuffle and repeat controls. onCreate wires the
 * views and gesture handlers and starts an asynchronous bind. onServiceConnected then syncs the
 * control states and calls updateTrackInfo, which loads the album art, derives a tint from it and
 * restarts a one-second progress tick on the shared handler. Every control reads and drives the
 * static MusicUtils.service and does nothing while it is null. The tint taken from the art is kept
 * in tintColor so onResume can reapply it to the system bars, and onPause stops the tick and
 * unregisters the play-state receiver that onResume registered.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.MediaPlaybackService;
import com.music.ampxnative.R;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ImageUtils;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;
import com.music.ampxnative.util.TimeUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Also acts as its own service connection, theme-engine toolbar customizer and seek bar listener,
 * so one instance receives the binding, theming and drag callbacks.
 */
public class Playing1 extends BaseThemedActivity implements ServiceConnection,
        com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Progress is a percentage: onCreate fixes the range to 0..100, the tick writes the position
     * as a share of the duration, and the seek handlers map the value back to a time.
     */
    DiscreteSeekBar progressBar;
    TextView elapsedView, totalDurationView;
    /**
     * Play and pause swap visibility on every path that changes playback, so that only one of them
     * shows at a time.
     */
    FloatingActionButton playButton;
    FloatingActionButton pauseButton;
    protected View thumbView;
    /**
     * Created with the activity on the main thread, so runnables it posts touch views on the UI
     * thread; it only ever carries progressRunnable.
     */
    final Handler handler = new Handler();
    ImageView shuffleButton, repeatButton;
    private TextView albumView;
    private TextView artistView;
    private TextView titleView;
    /**
     * Last color applied to the controls background and system bars; it starts black and is
     * replaced each time art loads or fails, so onResume can reapply it.
     */
    int tintColor = Color.BLACK;

    /**
     * Token returned by the bind in onCreate and handed back to unbind in onDestroy.
     */
    private ServiceToken serviceToken;
    private ImageView previousButton, nextButton;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives play-state
     * broadcasts while the screen is in the foreground.
     */
    private Playing1StateReceiver receiver = new Playing1StateReceiver(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.playing1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) findViewById(R.id.songTitle);
        titleView.setSelected(true); //Select textview so scrolling works
        albumView = (TextView) findViewById(R.id.songAlbum);
        artistView = (TextView) findViewById(R.id.songArtist);
        playButton = (FloatingActionButton) findViewById(R.id.btnPlay);
        pauseButton = (FloatingActionButton) findViewById(R.id.btnPause);
        previousButton = (ImageView) findViewById(R.id.btnPrevious);
        thumbView = findViewById(R.id.songThumb);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        shuffleButton = (ImageView) findViewById(R.id.btnShuffle);
        repeatButton = (ImageView) findViewById(R.id.btnRepeat);
        progressBar = (DiscreteSeekBar) findViewById(R.id.songProgressBar);
        progressBar.setOnProgressChangeListener(this);
        progressBar.setProgress(0);
        // A max of 100 makes the bar's value a percentage rather than milliseconds.
        progressBar.setMax(100);
        // Binding finishes asynchronously, so MusicUtils.service is checked for null by each
        // handler instead of being assumed here.
        serviceToken = MusicUtils.bindToService(this, this);
        elapsedView = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationView = (TextView) findViewById(R.id.songTotalDurationLabel);
        // Swipes on the overlay replace taps: left and right skip tracks, down closes the screen.
        findViewById(R.id.overlay).setOnTouchListener(new View.OnTouchListener() {
            private float startX, startY;
            private float endX, endY;
            // Minimum travel in pixels along the dominant axis for a gesture to count as a swipe;
            // shorter gestures do nothing.
            private int swipeThreshold = 100;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN is reported as consumed so that the gesture's ACTION_UP also reaches
                // this listener.
                boolean returnValue = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        // Distances are start minus end, so a negative value means the finger
                        // moved right or down. Example: down at x=300 and up at x=150 gives
                        // distanceX=150, past the threshold, which skips to the next track.
                        float distanceX = startX - endX;
                        float distanceY = startY - endY;
                        // Only the axis with the larger travel is judged, so a diagonal swipe
                        // counts as horizontal or vertical, never both.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) { // Horizontal
                            if (Math.abs(distanceX) > swipeThreshold) {
                                if (distanceX < 0) { // Right
                                    skipToPrevious();
                                } else if (distanceX > 0) { // Left
                                    skipToNext();
                                }
                            }
                        } else { //Vertical
                            if (Math.abs(distanceY) > swipeThreshold) {
                                if (distanceY < 0) { // Down
                                    closeWithTransition();
                                } else if (distanceY > 0) { // Up
                                    // An upward swipe is reported as not consumed, leaving it to
                                    // other handlers.
                                    returnValue = false;
                                }
                            }
                        }
                        break;
                    // Every other action, such as moves, is reported as not consumed.
                    default:
                        returnValue = false;
                        break;
                }
                return returnValue;
            }

            // Same exit as onBackPressed: finish after any shared-element transition and slide the
            // screen down.
            public void closeWithTransition() {
                supportFinishAfterTransition();
                overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
            }

            // Unlike the previous button, a swipe under repeat-one is ignored silently, with no
            // toast.
            public void skipToPrevious() {
                try {
                    // Needs a bound service with a loaded track, and is blocked while the repeat
                    // mode is REPEAT_CURRENT.
                    if (MusicUtils.service != null && MusicUtils.service.hasTrack() && MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT) {
                        MusicUtils.service.prev();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            public void skipToNext() {
                try {
                    if (MusicUtils.service != null && MusicUtils.service.hasTrack() && MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT) {
                        MusicUtils.service.next();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        setupControls();
    }

    @Override
    protected void onResume() {
        // Paired with unregisterReceiver in onPause, which expects this registration to have been
        // made.
        registerReceiver(receiver, new IntentFilter("com.music.ampxnative.state.playstatechanged"));
        /*
         * Tint the navigation and status bars where the theme enables it.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Config.coloredNavigationBar(getBaseContext(), getATEKey())) {
            // Reapplies the tint saved from the last art load, or black before any load.
            getWindow().setNavigationBarColor(tintColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Config.coloredStatusBar(getBaseContext(), getATEKey())) {
            getWindow().setStatusBarColor(tintColor);
        }
        // Refreshes labels and art for whatever changed while paused and restarts the tick that
        // onPause removed; with no service yet it only resets the controls.
        updateTrackInfo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the tick so that it posts no view updates while the screen is not in the
        // foreground.
        handler.removeCallbacks(progressRunnable);
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with the same slide-down exit used by the swipe
        // gesture.
        supportFinishAfterTransition();
        overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
    }

    /**
     * Each listener queries the service and repaints its own button at once, so the icons change
     * without waiting for any service broadcast.
     */
    private void setupControls() {
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicUtils.service != null) {
                    // Defaults to not shuffling if the read fails, so a failed read leads to
                    // shuffle being switched on.
                    boolean shuf = false;
                    try {
                        shuf = MusicUtils.service.isShuffling();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The tint shows the new state: dark grey when shuffle is about to turn off,
                    // white when it is about to turn on.
                    int color = Color.parseColor("#666666");
                    if (shuf) {
                        shuffleButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }
                    try {
                        // Flips the mode the service reported just above.
                        MusicUtils.service.setShuffle(!shuf);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicUtils.service != null) {
                    int color = Color.parseColor("#aaaaaa");
                    int repeat = 0;
                    try {
                        // Advances to the next mode by adding one; a failed read leaves repeat at
                        // 0.
                        repeat = MusicUtils.service.getRepeatMode() + 1;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Wraps past REPEAT_ALL back to 0, so presses cycle through the modes in
                    // numeric order; from REPEAT_ALL the sum exceeds it and becomes 0.
                    if (repeat > MediaPlaybackService.REPEAT_ALL) {
                        repeat = 0;
                    }
                    // Same icon and tint mapping as onServiceConnected: grey repeat when off,
                    // white repeat-one for the current track, white repeat otherwise.
                    if (repeat == MediaPlaybackService.REPEAT_NONE) {
                        repeatButton.setImageResource(R.drawable.repeat);
                        repeatButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    } else if (repeat == MediaPlaybackService.REPEAT_CURRENT) {
                        repeatButton.setImageResource(R.drawable.repeat_one);
                        repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        repeatButton.setImageResource(R.drawable.repeat);
                        repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }
                    try {
                        MusicUtils.service.setRepeatMode(repeat);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MusicUtils.service != null && MusicUtils.service.hasTrack()) {
                        // Skipping is refused under repeat-one, and a short toast tells the user
                        // why.
                        if (MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT) {
                            MusicUtils.service.prev();
                        } else {
                            Toast.makeText(getApplicationContext(), "Turn off repeat one to change song", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MusicUtils.service != null && MusicUtils.service.hasTrack()) {
                        if (MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT) {
                            MusicUtils.service.next();
                        } else {
                            Toast.makeText(getApplicationContext(), "Turn off repeat one to change song", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (RemoteException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts only when the service reports not playing, and swaps the buttons only
                    // after play() returns without throwing.
                    if (MusicUtils.service != null && !MusicUtils.service.isPlaying()) {
                        MusicUtils.service.play();
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Mirror of the play handler: pauses only while playing, then shows play and
                    // hides pause.
                    if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                        MusicUtils.service.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the current track from the service, fills the labels, loads the album art and recolors
     * the controls and bars from it, then restarts the progress tick.
     */
    public void updateTrackInfo() {
        try {
            if (MusicUtils.service != null) {
                titleView.setText(MusicUtils.service.getTrackName());
                // An artist name equal to "<unknown>" is shown as the localized unknown_artist
                // string; any other name is shown as given.
                artistView.setText("<unknown>".equals(MusicUtils.service.getArtistName()) ? getString(R.string.unknown_artist) : MusicUtils.service.getArtistName());
                albumView.setText(MusicUtils.service.getAlbumName());
                // The art URI may be null, in which case the loader gets a null string and shows
                // the fallback drawable set for empty URIs.
                Uri uri = MusicUtils.getAlbumArtUri(MusicUtils.service.getAlbumId());
                ImageView thumbNail = (ImageView) findViewById(R.id.songThumb);
                // Fallback art from AlbumArtHelper for this album id, used both for a missing URI
                // and for a failed load.
                Drawable drawable = AlbumArtHelper.albumDrawable(MusicUtils.service.getAlbumId(), this);
                // Art is cached neither in memory nor on disk, decoded as RGB_565 at two bytes per
                // pixel instead of four, scaled exactly to the view and faded in over 300 ms;
                // resetting the view first clears the previous track's art.
                ImageLoader.getInstance().displayImage(uri != null ? uri.toString() : null, thumbNail, new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(drawable)
                                .showImageOnFail(drawable)
                                .resetViewBeforeLoading(true)
                                .cacheInMemory(false)
                                .cacheOnDisk(false)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                                .build(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, final View view,
                                    final Bitmap loadedImage) {
                                // Looked up here and captured for the palette callback, which runs
                                // later on the main thread.
                                final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.controllers);
                                // A palette is built only from a live bitmap with a non-empty
                                // size; otherwise the controls keep their previous colors.
                                if (loadedImage != null && !loadedImage.isRecycled() && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                                    Palette.from(loadedImage).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette palette) {
                                            // Element 0 of the vibrant colors drives both the
                                            // controls background and the bar tint.
                                            int[] colors = new ImageUtils().getVibrantColors(palette);
                                            // Any background resource or drawable is cleared
                                            // before the solid color is set; setBackgroundDrawable
                                            // is the pre-Jelly Bean form of setBackground.
                                            linearLayout.setBackgroundResource(0);
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                                linearLayout.setBackgroundDrawable(null);
                                            } else {
                                                linearLayout.setBackground(null);
                                            }
                                            int color;
                                            // The black theme ignores the art: black background
                                            // and bars, with the light theme's accent on play and
                                            // pause.
                                            if ("black_theme".equals(Playing1.this.getATEKey())) {
                                                linearLayout.setBackgroundColor(Color.BLACK);
                                                color = Config.accentColor(getBaseContext(), "light_theme");
                                                tintColor = Color.BLACK;
                                            } else {
                                                linearLayout.setBackgroundColor(colors[0]);
                                                tintColor = colors[0];
                                                // Play and pause are moved a fifth of the way toward
                                                // white so they stand out against a background of
                                                // the same hue.
                                                color = lightenColor(colors[0], 0.2f);
                                            }
                                            // A state list with a single empty state set applies
                                            // the one color in every state.
                                            ColorStateList stateList = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
                                            playButton.setBackgroundTintList(stateList);
                                            pauseButton.setBackgroundTintList(stateList);

                                            /*
                                             * Tint the navigation and status bars where the theme enables it.
                                             */
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                                    && Config.coloredNavigationBar(getBaseContext(), Playing1.this.getATEKey())) {
                                                getWindow().setNavigationBarColor(tintColor);
                                            }
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                                    && Config.coloredStatusBar(getBaseContext(), Playing1.this.getATEKey())) {
                                                getWindow().setStatusBarColor(tintColor);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                // Falls back to the per-album color from AlbumArtHelper, or to
                                // black in the black theme or when the album id cannot be read.
                                int color;
                                if ("black_theme".equals(Playing1.this.getATEKey())) {
                                    color = Color.BLACK;
                                } else {
                                    try {
                                        color = AlbumArtHelper.colorForId(MusicUtils.service.getAlbumId());
                                    } catch (RemoteException e) {
                                        color = Color.BLACK;
                                    }
                                }
                                tintColor = color;
                                /*
                                 * Tint the navigation and status bars where the theme enables it.
                                 */
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                        && Config.coloredNavigationBar(getBaseContext(), Playing1.this.getATEKey())) {
                                    getWindow().setNavigationBarColor(tintColor);
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                        && Config.coloredStatusBar(getBaseContext(), Playing1.this.getATEKey())) {
                                    getWindow().setStatusBarColor(tintColor);
                                }
                                // The controls get the raw color; play and pause get white in the
                                // black theme and the color lightened by 0.2 otherwise.
                                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.controllers);
                                linearLayout.setBackgroundColor(color);
                                int tint = "black_theme".equals(Playing1.this.getATEKey()) ? Color.WHITE : lightenColor(color, 0.2f);
                                ColorStateList stateList = new ColorStateList(new int[][]{new int[0]}, new int[]{tint});
                                playButton.setBackgroundTintList(stateList);
                                pauseButton.setBackgroundTintList(stateList);
                            }
                        }
                );
                // Restarts the one tick chain. onServiceConnected can reach this right after its
                // own scheduleProgressUpdate.
                scheduleProgressUpdate();
            } else {
                // Without a service the screen falls back to a stopped state: zero elapsed time
                // and the play button showing.
                elapsedView.setText("0:00");
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves each RGB channel the given fraction of the way toward 255 and keeps alpha, since the
     * formula reduces to c*(1-fraction) + 255*fraction. Example with fraction 0.2: a red of 100
     * becomes 100*0.8 + 51, about 131 before the int cast truncates, and 255 stays 255. A fraction
     * between 0 and 1 keeps every channel within 0..255.
     */
    public int lightenColor(int color, float fraction) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        float f = 1 - fraction;
        r = (int) ((r * f / 255 + fraction) * 255);
        g = (int) ((g * f / 255 + fraction) * 255);
        b = (int) ((b * f / 255 + fraction) * 255);
        return Color.argb(a, r, g, b);
    }

    /**
     * A pending post is dropped first, so only one tick chain runs. removeCallbacks in onPause and
     * in the seek handlers stops it.
     */
    public void scheduleProgressUpdate() {
        /*
        It Schedules update of Song progress controls.
         */
        handler.removeCallbacks(progressRunnable);
        // One second until the first tick; the runnable then reposts itself at the same interval.
        handler.postDelayed(progressRunnable, 1000);
    }

    @Override
    public int getLightToolbarMode(Toolbar toolbar) {
        // Fixed mode value handed to the theme engine for this toolbar.
        return 3;
    }

    @Override
    public int getToolbarColor(Toolbar toolbar) {
        // Zero is the fully transparent color int, matching the transparent action bar background
        // set in onCreate.
        return 0;
    }

    // Progress Bar changes listener methods.
    //Monitors / Observes changes in Seekbar.
    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user's drag update the preview.
        if (fromUser) {
            // The duration stays 0 without a service or when the read fails, and is narrowed from
            // long to int.
            int totalDuration = 0;
            try {
                if (MusicUtils.service != null)
                    totalDuration = (int) MusicUtils.service.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Maps the bar's 0..100 progress back to a time within the track and shows it against
            // the total in the seekView overlay while dragging.
            int currentDuration = TimeUtils.percentOfDuration(seekBar.getProgress(), totalDuration);
            TextView seekView = (TextView) findViewById(R.id.seekView);
            seekView.setText(TimeUtils.formatDuration(currentDuration) + " | " + TimeUtils.formatDuration(totalDuration));
            seekView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        int totalDuration = 0;
        try {
            if (MusicUtils.service != null)
                totalDuration = (int) MusicUtils.service.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        int currentDuration = TimeUtils.percentOfDuration(seekBar.getProgress(), totalDuration);
        elapsedView.setText("" + TimeUtils.formatDuration(currentDuration));
        // Stops the tick so it cannot move the bar or overwrite the elapsed label under the user's
        // finger.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Removed again in case a tick was posted after the drag started.
        handler.removeCallbacks(progressRunnable);
        int totalDuration = 0;
        try {
            if (MusicUtils.service != null)
                totalDuration = (int) MusicUtils.service.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Uses the same progress-to-time mapping as the preview, so the seek lands where the
        // preview showed.
        int currentPosition = TimeUtils.percentOfDuration(seekBar.getProgress(), totalDuration);
        try {
            if (MusicUtils.service != null)
                MusicUtils.service.seek(currentPosition);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Hides the preview that onProgressChanged showed, then restarts the tick from the new
        // position.
        TextView seekView = (TextView) findViewById(R.id.seekView);
        seekView.setVisibility(View.GONE);
        scheduleProgressUpdate();
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onCreate using its token.
        MusicUtils.unbindFromService(serviceToken);
        super.onDestroy();
    }

    /**
     * Refreshes the total duration, elapsed label and bar once per second from the service's
     * duration and position.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long duration;
            try {
                // Positions only refresh while playing, but the postDelayed at the end of run() reposts unconditionally. The
                // tick keeps running while paused, and also after a RemoteException, until
                // removeCallbacks stops it.
                if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                    duration = MusicUtils.service.getDuration();
                    totalDurationView.setText("" + TimeUtils.formatDuration(duration));
                    long position = MusicUtils.service.getPosition();
                    // TimeUtils.percentage turns position and duration into the bar's 0..100
                    // value.
                    int progress = TimeUtils.percentage(position, duration);
                    elapsedView.setText("" + TimeUtils.formatDuration(position));
                    progressBar.setProgress(progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Reads MusicUtils.service rather than the binder passed in, then syncs every control to the
     * service's current state.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Light grey marks shuffle or repeat as off; white marks it as on.
        int color = Color.parseColor("#aaaaaa");
        try {
            if (!MusicUtils.service.isShuffling()) {
                shuffleButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed read leaves repeat at 0.
        int repeat = 0;
        try {
            repeat = MusicUtils.service.getRepeatMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (repeat == MediaPlaybackService.REPEAT_NONE) {
            repeatButton.setImageResource(R.drawable.repeat);
            repeatButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else if (repeat == MediaPlaybackService.REPEAT_CURRENT) {
            repeatButton.setImageResource(R.drawable.repeat_one);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            repeatButton.setImageResource(R.drawable.repeat);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        try {
            // Starts the tick only while a track is playing.
            if (MusicUtils.service.isPlaying() && MusicUtils.service.hasTrack()) {
                scheduleProgressUpdate();
            }
            // Labels and art are filled only when the service has a track.
            if (MusicUtils.service.hasTrack()) {
                updateTrackInfo();
            }
            // Play and pause visibility follows the service's playing state.
            if (MusicUtils.service.isPlaying()) {
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Losing the service closes the screen, since none of its controls can act without it.
        finish();
    }
}
