/*
 * Drives a full-screen now-playing screen for a bound music service, reached through the static
 * MusicUtils.service. onCreate wires the views, binds to the service and installs the click, seek
 * and swipe listeners. Once the service connects, onServiceConnected syncs the controls and calls
 * refreshNowPlaying, which loads track text and album art, picks an accent colour for the system
 * bars and blurred backdrop, and restarts the once-a-second progress runnable. onResume and
 * onPause pair up to register and unregister the play-state receiver and stop the timer, and
 * onDestroy releases the service binding token.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.MediaPlaybackService;
import com.music.ampxnative.R;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.BlurUtils;
import com.music.ampxnative.util.DeviceInfo;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;
import com.music.ampxnative.util.TimeUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Acts as its own ServiceConnection, toolbar customizer and seek bar listener, so the activity
 * instance is passed wherever one of those is required.
 */
public class Playing2 extends BaseThemedActivity implements ServiceConnection, com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Shared by onResume and the image-loading callbacks. onResume applies whatever value was
     * stored last, so the bars show black or the previous track's colour until a new load
     * finishes.
     */
    int accentColor = Color.BLACK;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper, the UI
     * thread, where the views may be touched.
     */
    final Handler uiHandler = new Handler();
    /**
     * The play pause button
     */
    ImageButton playButton, pauseButton;
    /**
     * Receives formatted durations from progressUpdater on each tick while playback is running.
     */
    TextView totalDurationText;
    /**
     * Scaled from 0 to 100 in onCreate, so its progress is a percentage of the track, not a time
     * in milliseconds.
     */
    DiscreteSeekBar progressBar;
    ImageView shuffleButton, repeatButton;
    /**
     * Kept as a plain View; refreshNowPlaying looks up the same id again and casts it to ImageView
     * to load art into it.
     */
    protected View songThumb;
    private TextView titleText, albumText, artistText, currentDurationText;
    private ImageView previousButton, nextButton;

    /**
     * Receives the play state broadcasts
     */
    private Playing2StateReceiver receiver = new Playing2StateReceiver(this);
    /**
     * A Token used to identify the Service that the activity bound to
     */
    private ServiceToken binding;
    /**
     * A runnable that is scheduled on the uiHandler with a delay. This keeps the duration timer updated
     */
    private Runnable progressUpdater = new Runnable() {
        // Reposts itself every 1000 ms even when nothing is playing, so the chain runs until
        // onPause, onStartTrackingTouch or scheduleProgressUpdate removes it.
        @Override
        public void run() {
            try {
                // Only a playing service updates the labels and bar; when paused or unbound the
                // views keep their last values while the timer keeps ticking.
                if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
                    long totalDuration = MusicUtils.service.getDuration();
                    totalDurationText.setText(TimeUtils.formatDuration(totalDuration));
                    long pos = MusicUtils.service.getPosition();
                    // TimeUtils.percentage turns the position and duration into the bar value,
                    // which fits the bar's maximum of 100.
                    int percent = TimeUtils.percentage(pos, totalDuration);
                    updateElapsedTime(pos);
                    progressBar.setProgress(percent);
                }
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }

            // Runs after the try block, so a RemoteException on one tick does not stop later
            // ticks.
            uiHandler.postDelayed(this, 1000);
        }
    };


    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Setup
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout, so it must run before them.
        setContentView(R.layout.playing2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null once setSupportActionBar has run on the line above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize the widgets
        titleText = (TextView) findViewById(R.id.songTitle);
        if (titleText != null) {
            titleText.setSelected(true);
        }
        albumText = (TextView) findViewById(R.id.songAlbum);
        artistText = (TextView) findViewById(R.id.songArtist);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        pauseButton = (ImageButton) findViewById(R.id.btnPause);
        previousButton = (ImageView) findViewById(R.id.btnPrevious);
        songThumb = findViewById(R.id.songThumb);
        nextButton = (ImageView) findViewById(R.id.btnNext);

        shuffleButton = (ImageView) findViewById(R.id.btnShuffle);
        repeatButton = (ImageView) findViewById(R.id.btnRepeat);

        totalDurationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        currentDurationText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        progressBar = (DiscreteSeekBar) findViewById(R.id.songProgressBar);
        // Listener, initial value and the 100 maximum are set only when the layout has the seek
        // bar; progressUpdater and the seek callbacks use it without a null check.
        if (progressBar != null) {
            progressBar.setOnProgressChangeListener(this);
            progressBar.setProgress(0);
            progressBar.setMax(100);
        }


        // The token used to identify the service this activity bound to
        binding = MusicUtils.bindToService(this, this);
        final View albumartbig = findViewById(R.id.overlay);
        if (albumartbig != null) {
            // Horizontal swipes change the track, a downward swipe closes the activity
            albumartbig.setOnTouchListener(new View.OnTouchListener() {
                // Down coordinates are held between the separate ACTION_DOWN and ACTION_UP events
                // of one gesture.
                private float startX;
                private float startY;
                private float endX;
                private float endY;
                // Minimum travel in pixels along the dominant axis before a release counts as a
                // swipe.
                private int swipeThreshold = 100;

                @Override
                public boolean onTouch(View view, MotionEvent ev) {

                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = ev.getX();
                            startY = ev.getY();
                            // Returning true for ACTION_DOWN is needed to keep receiving the
                            // ACTION_UP of the same gesture.
                            return true;
                        case MotionEvent.ACTION_UP:
                            endX = ev.getX();
                            endY = ev.getY();

                            // Start minus end: a finger moving right gives a negative dx, one
                            // moving down gives a negative dy.
                            float dx = startX - endX;
                            float dy = startY - endY;

                            // The larger axis decides the gesture. Example: down at (100, 300) and
                            // up at (300, 320) gives dx = -200 and dy = -20, a horizontal swipe
                            // past 100, so previousTrack runs.
                            if (Math.abs(dx) > Math.abs(dy)) {
                                if (Math.abs(dx) > swipeThreshold) {
                                    if (dx < 0) {
                                        previousTrack();
                                    } else if (dx > 0) {
                                        nextTrack();
                                    }
                                    return true;
                                } else {
                                    // Short horizontal moves are still consumed and do nothing.
                                    return true;
                                }
                            } else {
                                if (Math.abs(dy) > swipeThreshold) {

                                    // A downward swipe closes the screen; an upward one past the
                                    // threshold returns false and is not consumed.
                                    if (dy < 0) {
                                        closeActivity();
                                    } else if (dy > 0) {
                                        return false;
                                    }
                                    return true;
                                } else {
                                    return true;
                                }
                            }
                        default:
                            return false;
                    }
                }

                // Same exit path as onBackPressed: finish with the shared element transition, then
                // replace the default animation with the slide-down pair.
                public void closeActivity(){
                    supportFinishAfterTransition();
                    overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
                }

                public void previousTrack() {
                    try {
                        // Unlike the Previous button, a swipe while repeat-one is active does
                        // nothing and shows no message.
                        if(MusicUtils.service != null && MusicUtils.service.hasTrack() && MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.prev();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                public void nextTrack() {
                    try {
                        if(MusicUtils.service != null && MusicUtils.service.hasTrack() && MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.next();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

         // Set the button listeners
        setupClickListeners();
    }
    /**
     * Registers the play state receiver, tints the system bars and
     * refreshes the track info.
     */
    @Override
    protected void onResume() {
        // Register to receive play state changes

        registerReceiver(receiver, new IntentFilter("com.music.ampxnative.state.playstatechanged"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredNavigationBar(getBaseContext(), getATEKey()))
            getWindow().setNavigationBarColor(accentColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredStatusBar(getBaseContext(), getATEKey()))
            getWindow().setStatusBarColor(accentColor);

        // Update the track info and start the duration timer
        refreshNowPlaying();

        super.onResume();
    }
    /**
     * Stops the progress updates and unregisters the play state receiver.
     */
    @Override
    protected void onPause() {
        uiHandler.removeCallbacks(progressUpdater);
        unregisterReceiver(receiver);

        super.onPause();
    }
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
        overridePendingTransition(R.anim.anim_no_change, R.anim.anim_slide_down);
    }


    /**
     * Setup all our onClick listeners
     */
    private void setupClickListeners() {
        // Tints the button for its new state, then flips shuffle on the service. If reading the
        // state throws, shuffling stays false, so the button turns white and shuffle is set on.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicUtils.service != null) {
                    boolean shuffling = false;
                    try {
                        shuffling = MusicUtils.service.isShuffling();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The tint is chosen from the state before the toggle. When shuffle is on now,
                    // it will be off after setShuffle, so the button is dimmed.
                    int disabledColor = Color.parseColor("#666666");
                    if(shuffling)
                        shuffleButton.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
                    else
                        shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    try {
                        MusicUtils.service.setShuffle(!shuffling);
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
                    int disabledColor = Color.parseColor("#aaaaaa");
                    // If getRepeatMode throws, repeat stays 0 and is not incremented, so the
                    // service is set to mode 0.
                    int repeat = 0;
                    try {
                        repeat = MusicUtils.service.getRepeatMode();
                        // Advances to the next repeat mode; the check below wraps anything past
                        // REPEAT_ALL back to 0, so repeated taps cycle through the modes.
                        repeat+=1;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    if (repeat > MediaPlaybackService.REPEAT_ALL) {
                        repeat = 0;
                    }

                    // Same icon and tint mapping as in onServiceConnected; REPEAT_CURRENT gets its
                    // own icon and any other non-none value shows the plain repeat icon in white.
                    if (repeat == MediaPlaybackService.REPEAT_NONE) {
                        repeatButton.setImageResource(R.drawable.repeat);
                        repeatButton.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
                    } else if (repeat == MediaPlaybackService.REPEAT_CURRENT) {
                        repeatButton.setImageResource(R.drawable.repeat_one);
                        repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        repeatButton.setImageResource(R.drawable.repeat);
                        repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }
                    try {
                        // The button is updated before the service call, so a failed call leaves
                        // the icon showing a mode the service did not take.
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
                        // While repeat-one is active, Previous is refused with a toast instead of
                        // changing the track.
                        if(MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.prev();
                        else{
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
                        // Same repeat-one rule as the Previous button, applied to Next.
                        if(MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.next();
                        else{
                            Toast.makeText(getApplicationContext(), "Turn off repeat one to change song", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The call and the button swap happen only when the service is not already
                    // playing, so a tap that matches the current state changes nothing.
                    if (MusicUtils.service != null && !MusicUtils.service.isPlaying()) {
                        MusicUtils.service.play();
                        // The two buttons share a place on screen and exactly one is shown; this
                        // swaps them without waiting for a play-state broadcast.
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
                    // Mirror of the Play button: pause only when playing, then show Play again.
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
     * Reads the current track from the service and fills the title, album and artist text, the
     * album art and the backdrop, then restarts the progress timer. Called from onResume and from
     * onServiceConnected, so it may run twice when the screen opens.
     */
    public void refreshNowPlaying() {
        try {
            // Before the service is bound, the elapsed label is reset and Play is shown.
            // onServiceConnected calls this method again once a track is available.
            if (MusicUtils.service != null) {
                titleText.setText(MusicUtils.service.getTrackName());
                albumText.setText(MusicUtils.service.getAlbumName());
                // The service reports a missing artist as the literal "<unknown>", which is
                // swapped for the localized unknown-artist string.
                String artistName = "<unknown>".equals(MusicUtils.service.getArtistName()) ? getString(R.string.unknown_artist) : MusicUtils.service.getArtistName();
                artistText.setText(artistName);

                Uri thumb = MusicUtils.getAlbumArtUri(MusicUtils.service.getAlbumId());
                final ImageView viewById = (ImageView) findViewById(R.id.songThumb);
                // A null art URI is passed on as null, which lets the loader use the empty-URI
                // placeholder configured below.
                String uri = thumb != null ? thumb.toString() : null;
                final ImageView viewById1 = (ImageView) findViewById(R.id.album_art_blurred);

                final DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.isHighEndDevice(this);

                // placeholderArt is used for two placeholders in the loader options and as the
                // source for the blurred backdrop in the callback that receives failReason.
                final Drawable placeholderArt = AlbumArtHelper.albumDrawable(MusicUtils.service.getAlbumId() ,this);

                // The image is neither cached in memory nor on disk, so each refresh decodes the
                // art again and fades it in over 300 ms.
                ImageLoader.getInstance().displayImage(
                        uri,
                        viewById,
                        new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(placeholderArt)
                                .showImageOnFail(placeholderArt)
                                .resetViewBeforeLoading(true)
                                .cacheInMemory(false)
                                .cacheOnDisk(false)
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                                .build(),
                        new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                // These options are not passed to any decode call below.
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                // This callback has no loaded image, so the backdrop is blurred
                                // from placeholderArt at its intrinsic size. The accent colour comes
                                // from the album id, or black if the service call throws.
                                final Bitmap bitmap = BlurUtils.blurBitmap(getBaseContext(), new AlbumArtHelper().toBitmap(placeholderArt, placeholderArt.getIntrinsicWidth(), placeholderArt.getIntrinsicHeight()), 7);
                                bitmap.setHasAlpha(true);
                                try {
                                    // A fallback accent derived from the album id, so art that
                                    // fails to load still gets a colour for each album instead of
                                    // the palette colour.
                                    int colorforid = AlbumArtHelper.colorForId(MusicUtils.service.getAlbumId());
                                    accentColor = colorforid;

                                } catch (RemoteException e) {
                                    accentColor = Color.BLACK;
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredNavigationBar(getBaseContext(), Playing2.this.getATEKey()))
                                    getWindow().setNavigationBarColor(accentColor);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredStatusBar(getBaseContext(), Playing2.this.getATEKey()))
                                    getWindow().setStatusBarColor(accentColor);
                                // The blurred placeholder goes into the backdrop view, not the
                                // main art view, which shows placeholderArt through
                                // showImageOnFail.
                                viewById1.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Palette and blur work are skipped for a missing, recycled or
                                // zero-sized bitmap, which would leave the previous accent and
                                // backdrop in place.
                                if (loadedImage != null && !loadedImage.isRecycled() && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                                    // Palette generates asynchronously, so the bar colours can
                                    // change after the backdrop task has started.
                                    Palette.from(loadedImage).generate(new Palette.PaletteAsyncListener() {
                                        @Override
                                        public void onGenerated(Palette input) {
                                                // Uses the dark vibrant swatch, or the given
                                                // grey-blue when the image has none.
                                                accentColor = input.getDarkVibrantColor(Color.parseColor("#607D8B"));

                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredNavigationBar(getBaseContext(), Playing2.this.getATEKey()))
                                                getWindow().setNavigationBarColor(accentColor);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredStatusBar(getBaseContext(), Playing2.this.getATEKey()))
                                                getWindow().setStatusBarColor(accentColor);
                                        }


                                    });
                                    // Hands the loaded art and the backdrop view to
                                    // ArtworkLoadTask, which runs on its own after this callback
                                    // returns.
                                    ArtworkParams artworkParams = new ArtworkParams(Playing2.this);
                                    artworkParams.imageView = viewById1;
                                    artworkParams.bitmap = loadedImage;
                                    new ArtworkLoadTask(Playing2.this).execute(artworkParams);

                                }
                            }
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                //Do nothing
                            }
                        });
                // Every successful refresh restarts the one progress update chain.
                scheduleProgressUpdate();
            } else {
                // With no service the elapsed label resets and Play is shown; the total duration
                // label and the bar are left as they were.
                currentDurationText.setText("0:00");
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * updates the elapsed time label
     * @param position
     */
    private void updateElapsedTime(long position) {
        // Used only for the elapsed label; the total label is set separately in progressUpdater.
        String songCurrentDuration = TimeUtils.formatDuration(position);
        currentDurationText.setText(songCurrentDuration);
    }

    /**
     * schedule the next progress update
     */
    public void scheduleProgressUpdate() {
        // Removing before posting keeps at most one pending progressUpdater, so repeated calls do
        // not stack up several one-second chains.
        uiHandler.removeCallbacks(progressUpdater);
        uiHandler.postDelayed(progressUpdater, 1000);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Releases the token from onCreate; after this, onServiceDisconnected is not expected for
        // this binding.
        MusicUtils.unbindFromService(binding);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Only user drags change the elapsed label here; changes made by progressUpdater through
        // setProgress are ignored, and no seek happens until onStopTrackingTouch.
        if (fromUser) {
            int total = 0;
            try {
                // With no service, total stays 0, so the label converts the percentage against a
                // zero duration.
                if (MusicUtils.service != null)
                    total = (int) MusicUtils.service.getDuration();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            int millis = TimeUtils.percentOfDuration(seekBar.getProgress(), total);
            currentDurationText.setText(TimeUtils.formatDuration(millis));
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        int total = 0;
        try {
            if (MusicUtils.service != null)
                total = (int) MusicUtils.service.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        int millis = TimeUtils.percentOfDuration(seekBar.getProgress(), total);
        currentDurationText.setText(TimeUtils.formatDuration(millis));
        // Stops the timer so progressUpdater does not move the bar back to the playing position
        // while the user drags.
        uiHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Removed again in case a refresh or the service connection restarted the timer during the
        // drag.
        uiHandler.removeCallbacks(progressUpdater);

        int total = 0;
        try {
            if (MusicUtils.service != null)
                total = (int) MusicUtils.service.getDuration();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Converts the bar percentage back to milliseconds. Example: releasing at 25 on a 200000
        // ms track seeks to 50000 ms if percentOfDuration is proportional.
        int millis = TimeUtils.percentOfDuration(seekBar.getProgress(), total);
        try {
            if (MusicUtils.service != null)
                MusicUtils.service.seek(millis);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Restarts the timer after the seek, so the first update comes one second later from the
        // new position.
        scheduleProgressUpdate();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getLightToolbarMode(Toolbar toolbar) {
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getToolbarColor(Toolbar toolbar) {
        return 0;
    }

    /**
     * This reads state through MusicUtils.service, not through the binder passed in. It brings
     * the shuffle, repeat and play/pause controls in line with the service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This grey is lighter than the one the shuffle click handler uses, so the dimmed shuffle
        // tint differs depending on which path set it last.
        int disabledColor = Color.parseColor("#aaaaaa");
        try {
            // Dereferences MusicUtils.service without a null check, so it relies on the field
            // being set by the time the connection callback runs.
            if (!MusicUtils.service.isShuffling()){
                shuffleButton.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
            }
            else{
                shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }


        // If getRepeatMode throws, repeat stays 0 and the icon is chosen as for mode 0.
        int repeat = 0;
        try {
            repeat = MusicUtils.service.getRepeatMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (repeat == MediaPlaybackService.REPEAT_NONE) {
            repeatButton.setImageResource(R.drawable.repeat);
            repeatButton.setColorFilter(disabledColor, PorterDuff.Mode.SRC_ATOP);
        } else if (repeat == MediaPlaybackService.REPEAT_CURRENT) {
            repeatButton.setImageResource(R.drawable.repeat_one);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            repeatButton.setImageResource(R.drawable.repeat);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }


        try {
            // Starts the timer only for a playing track; refreshNowPlaying just below also
            // restarts it whenever a track exists.
            if (MusicUtils.service.isPlaying() && MusicUtils.service.hasTrack())
                scheduleProgressUpdate();
            if (MusicUtils.service.hasTrack()) refreshNowPlaying();

            // Play and Pause visibility come from the service here, matching the state the buttons
            // swap to locally when tapped.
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
        // With the service gone the screen has nothing to control, so the activity closes.
        finish();
    }

}
