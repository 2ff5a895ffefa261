/*
 * Shows the music library as swipeable tabs under a toolbar and navigation drawer, with a
 * now-playing card driven by the playback service that MusicUtils exposes as a static field. The
 * service is bound in onStart and unbound in onStop. onServiceConnected refreshes the card,
 * installs its swipe handling and replays any view intent that arrived before the binding existed.
 * A receiver registered in onCreate and unregistered in onDestroy refreshes the card on play-state
 * broadcasts and closes the app on a terminate broadcast. The exitRequested flag carries a request
 * to quit from the back press or that broadcast through onStop, which stops the service only when
 * nothing is playing, to onDestroy, which then ends the process.
 */
package com.music.ampxnative.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.AppConfig;
import com.music.ampxnative.MediaPlaybackService;
import com.music.ampxnative.R;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ChangelogHelper;
import com.music.ampxnative.util.FileHelper;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.MusicVisualizer;
import com.music.ampxnative.util.ServiceToken;

import java.io.File;

/**
 * The main library screen of this app.
 * <p/>
 * Uses {@link MainPagerAdapter}
 * Uses {@link com.music.ampxnative.util.MusicUtils} with a {@link ServiceToken} to establish service.
 * Uses {@link android.support.v7.app.ActionBarDrawerToggle} for Navigation Drawer
 */
public class MainActivity extends BaseThemedActivity implements ServiceConnection, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tag used only when a string id extra cannot be parsed in getIdFromIntent.
     */
    private static final String LOG_TAG = "AMPX";
    Toolbar toolbar;
    TabLayout tabLayout;
    MainPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Set by handleIntent when a view intent arrives while MusicUtils.service is still null.
     * onServiceConnected checks it and replays getIntent(), so a file opened from another app is
     * played once the binding completes.
     */
    private boolean intentPending = false;
    // Service token to establish bind with service
    private ServiceToken serviceToken;
    // Drawer layout
    private DrawerLayout drawerLayout;
    /**
     * Its header view holds the album art that updateNowPlayingUi swaps. Its checked item is
     * forced back to the library entry after every drawer action.
     */
    NavigationView navigationView;
    /**
     * True only while the user is really leaving. onStop clears it again unless the service could
     * be stopped, and onDestroy ends the process only if it is still set.
     */
    boolean exitRequested = false;

    // Broadcast receiver for some service intent
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        // Acts on two actions only. A play-state change redraws the card. The terminate action
        // halts playback, asks the service to quit and finishes the activity as an explicit exit.
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("com.music.ampxnative.state.playstatechanged".equals(intent.getAction())) {
                // This is for updating the ui when the state change
                updateNowPlayingUi();
            } else if ("com.music.amxpnative.terminate".equals(intent.getAction())) {
                // Terminate the running app
                try {
                    // Playback is paused, then stopped, only when a service is bound and a track is
                    // loaded, before quit() is requested.
                    if (MusicUtils.service != null && MusicUtils.service.hasTrack()) {
                        if (MusicUtils.service.isPlaying())
                            MusicUtils.service.pause();
                        MusicUtils.service.stop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Set before finish() so that onStop and onDestroy treat this close like a back
                // press with the drawer shut.
                exitRequested = true;
                // quit() gets its own try block, which also catches the NullPointerException from
                // an unbound service, so finish() still runs when no service is connected.
                try {
                    MusicUtils.service.quit();
                } catch (RemoteException | NullPointerException ignored) {

                }
                finish();
            }
        }
    };

    /**
     * The three named theme configs are written before super.onCreate, and each is written only
     * when isConfigured(2) reports false. Configs already stored under those keys are not
     * overwritten here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply the default theme
        if (!ATE.config(this, "light_theme").isConfigured(2))
            ATE.config(this, "light_theme").activityTheme(R.style.AppTheme).coloredNavigationBar(true).primaryColorRes(R.color.primaryColor).accentColorRes(R.color.accentColor).textColorPrimaryRes(R.color.textColorPrimaryLight).navigationViewSelectedIconRes(R.color.accentColor).navigationViewSelectedTextRes(R.color.accentColor).commit();
        // The dark version
        if (!ATE.config(this, "dark_theme").isConfigured(2))
            ATE.config(this, "dark_theme").activityTheme(R.style.AppThemeDark).coloredNavigationBar(true).primaryColorRes(R.color.primaryColor).accentColorRes(R.color.accentColor).navigationViewSelectedIconRes(R.color.accentColor).navigationViewSelectedTextRes(R.color.accentColor).commit();
        // The black theme
        if (!ATE.config(this, "black_theme").isConfigured(2))
            ATE.config(this, "black_theme").activityTheme(R.style.AppThemeBlack).coloredNavigationBar(true).accentColorRes(R.color.accentColor).navigationViewSelectedIconRes(R.color.accentColor).navigationViewSelectedTextRes(R.color.accentColor).commit();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        viewPager = (ViewPager) findViewById(R.id.pager);
        //Library FragmentAdapter
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabTextColors(Color.LTGRAY, Color.WHITE);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.cardview_toolbar_spacer));
        // Remove the app bar elevation on API 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.appBarLayout).setElevation(0);
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Announces the activity as started with state false. onDestroy sends the same action with
        // state true, so listeners see the pair bracket the activity's lifetime.
        Intent intent = new Intent("com.music.ampxnative.appstate.change");
        intent.putExtra("state", false);
        sendBroadcast(intent);

        // A tap toggles play and pause only when a track is loaded. The broad catch also absorbs
        // the NullPointerException thrown when the button is pressed before any service is bound.
        ImageView playPause = (ImageView) findViewById(R.id.playpause);
        //handle the playpause event
        if (playPause != null) {
            playPause.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    try {
                        if (MusicUtils.service.hasTrack()) {
                            if (MusicUtils.service.isPlaying())
                                MusicUtils.service.pause();
                            else
                                MusicUtils.service.play();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Initiate drawer toggle
        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // Attaching the toggle as the drawer listener and then calling syncState makes the toolbar
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Only ACTION_VIEW launches are played. Binding starts later, in onStart, so while
        // MusicUtils.service is still null, handleIntent just marks the intent pending for
        // onServiceConnected.
        Intent intent1 = getIntent();
        if (intent1 != null) {
            if (Intent.ACTION_VIEW.equals(intent1.getAction())) {
                handleIntent(intent1);
            }
        }

        // Adjust the tablayout layout paddings programmically
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        // The tab strip is pushed right by 15% of the display width. For example, a 1080 px wide
        // screen gives (int)(1080 * 0.15) = 162 px of left margin.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        layoutParams.leftMargin = (int) (size.x * 0.15);
        tabLayout.setLayoutParams(layoutParams);

        // Register some broadcasts
        IntentFilter iFilter = new IntentFilter("com.music.ampxnative.state.playstatechanged");
        iFilter.addAction("com.music.amxpnative.terminate");
        iFilter.addAction("com.music.ampxnative.update.transition");
        registerReceiver(stateReceiver, iFilter);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open drawer. With the drawer shut, back marks an
        // explicit exit, which onStop and onDestroy act on.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            exitRequested = true;
            this.finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Two separate checks are made. Losing focus hides the visualizer whenever a service
        // exists. Regaining focus shows it again only if the service reports it is playing, so a
        // paused player stays hidden.
        MusicVisualizer musicVisualizer = (MusicVisualizer) findViewById(R.id.visualizer);
        // Hide the visualizer when the appliction is not active but reshow
        // it when it is active if it is playing
        if (MusicUtils.service != null && !hasFocus && musicVisualizer != null)
            musicVisualizer.setVisibility(View.INVISIBLE);
        try {
            if (MusicUtils.service != null && MusicUtils.service.isPlaying() && musicVisualizer != null && hasFocus)
                musicVisualizer.setVisibility(View.VISIBLE);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // As in onCreate, only a view intent is played; it becomes getIntent() for a replay in
        // onServiceConnected.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            setIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * Returns true only when a playback queue was started. A data URI is tried first. Without one,
     * the MIME type chooses a playlist, album or artist whose id comes from extras. Success
     * replaces the activity intent with an empty one so a later reconnect cannot replay it. Any
     * failure while bound shows a toast instead.
     */
    private boolean handleIntent(Intent intent) {
        boolean handled = true;
        // Service not bound yet; the intent is handled once it is connected
        if (MusicUtils.service == null) {
            intentPending = true;
            handled = false;
        } else {
            intentPending = false;
            if (intent != null) {
                Uri uri = intent.getData();
                String mimeType = intent.getType();
                // A URI is turned into a path, then looked up in MediaStore by its DATA column.
                // The first matching row's _ID becomes a one-song queue starting at index 0.
                if (uri != null && uri.toString().length() > 0) {
                    String filePath = getPathFromUri(uri);
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file != null && file.exists()) {
                            Cursor cursor = MusicUtils.query(this,
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    new String[]{
                                            MediaStore.Audio.Media._ID
                                    },
                                    MediaStore.Audio.Media.DATA + "=?",
                                    new String[]{
                                            file.getAbsolutePath()
                                    },
                                    MediaStore.Audio.Media.DATA + " ASC " + "LIMIT 1"
                            );
                            // No cursor or no matching row means the file is not in the media
                            // library, so the intent counts as unhandled. The cursor is closed on
                            // both branches.
                            if (cursor != null && cursor.moveToFirst()) {
                                long id = cursor.getLong(0);
                                if (id >= 0) {
                                    MusicUtils.playAll(this, new String[]{
                                            String.valueOf(id)
                                    }, 0);
                                } else {
                                    handled = false;
                                }
                                cursor.close();
                            } else {
                                if (cursor != null)
                                    cursor.close();
                                handled = false;
                            }

                        } else {
                            handled = false;
                        }

                    } else {
                        handled = false;
                    }
                } else if (MediaStore.Audio.Playlists.CONTENT_TYPE.equals(mimeType)) {
                    long id = getIdFromIntent(intent, "playlistId", "playlist", -1);
                    if (id >= 0) {
                        MusicUtils.playAll(this, MusicUtils.getSongListForPlaylist(this, id), 0);
                    } else {
                        handled = false;
                    }
                } else if (MediaStore.Audio.Albums.CONTENT_TYPE.equals(mimeType)) {
                    long id = getIdFromIntent(intent, "albumId", "album", -1);
                    if (id >= 0) {
                        MusicUtils.playAll(this, MusicUtils.getSongListForAlbum(this, id), 0);
                    } else {
                        handled = false;
                    }
                } else if (MediaStore.Audio.Artists.CONTENT_TYPE.equals(mimeType)) {
                    long id = getIdFromIntent(intent, "artistId", "artist", -1);
                    if (id >= 0) {
                        MusicUtils.playAll(this, MusicUtils.getSongListForArtist(this, id), 0);
                    } else {
                        handled = false;
                    }
                } else {
                    handled = false;
                }
                // Clearing the stored intent is what stops onServiceConnected or a recreated
                // activity from playing the same request twice.
                if (handled)
                    setIntent(new Intent());
                else
                    Toast.makeText(this, "Cannot play audio file.", Toast.LENGTH_SHORT).show();
            }

        }
        return handled;
    }

    private String getPathFromUri(Uri u) {
        String path = "";
        if (u == null) {
            return path;
        } else {
            String scheme = u.getScheme();
            if ("file".equals(scheme)) {
                path = u.getPath();
            } else {
                path = u.toString();
            }
            return path;
        }
    }

    /**
     * The long extra is read first with -1 as its default, so a missing value or a negative one
     * falls back to the string extra. For example, no albumId extra and album="42" gives 42, while
     * album="x" logs the parse error and returns -1.
     */
    private long getIdFromIntent(Intent intent, String longField, String stringField, long defaultValue) {
        long id = intent.getLongExtra(longField, -1);
        if (id < 0) {
            String idv = intent.getStringExtra(stringField);
            if (idv != null) {
                try {
                    id = Long.parseLong(idv);
                } catch (NumberFormatException e) {
                    Log.e(LOG_TAG, e.getMessage());
                }
            }
        }
        return id;
    }

    /**
     * Called on every service connection, so each call replaces the card's touch listener with a
     * fresh one whose coordinates start at zero.
     */
    private void setupMusicCardTouch() {
        View view = findViewById(R.id.musicCard);
        if (view != null) {
            // Handle touch events on the Music card
            view.setOnTouchListener(new View.OnTouchListener() {
                private float downX, downY, upX, upY;
                // Threshold in the event's pixel coordinates. Movement of 100 or less on the
                // dominant axis counts as a tap and opens the playing screen.
                private int swipeThreshold = 100;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Consuming ACTION_DOWN is required for the view to receive the matching
                        // ACTION_UP that the swipe is measured from.
                        case MotionEvent.ACTION_DOWN: {
                            downX = event.getX();
                            downY = event.getY();
                            return true;
                        }
                        case MotionEvent.ACTION_UP: {
                            upX = event.getX();
                            upY = event.getY();
                            // Positive deltaX means the finger moved left. For example, down at
                            // x=300 and up at x=150 gives 150 > 100, so it skips to the next
                            // track, as on Home and the playing screens. Moving from 150 to 300
                            // gives -150 and skips to the previous track.
                            float deltaX = downX - upX;
                            float deltaY = downY - upY;
                            // The axis with the larger movement decides the gesture. For example,
                            // down at (200,400) and up at (180,250) gives deltaX 20 and deltaY
                            // 150, which is a vertical swipe up.
                            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                if (Math.abs(deltaX) > swipeThreshold) {
                                    if (deltaX < 0) {
                                        skipToPrevious();
                                    } else if (deltaX > 0) {
                                        skipToNext();
                                    }
                                    return true;
                                } else {
                                    // A short horizontal move is treated as a tap. It still
                                    // returns false, unlike the vertical tap branch, which returns
                                    // true.
                                    openPlayingScreen();
                                }
                                return false;
                            } else {
                                // Negative deltaY means the finger ended lower and calls
                                // onSwipeDown(), which does nothing. Positive deltaY means it ended
                                // higher and opens the playing screen.
                                if (Math.abs(deltaY) > swipeThreshold) {
                                    if (deltaY < 0) {
                                        onSwipeDown();
                                    } else if (deltaY > 0) {
                                        onSwipeUp();
                                    }
                                    return true;
                                } else {
                                    openPlayingScreen();
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }

                public void onSwipeDown() {
                }

                public void onSwipeUp() {
                    openPlayingScreen();
                }


                // Opens a playing screen only when the queue has songs. The appearance preference
                // is stored as a string. "0", a missing value or a non-number keeps 0 and opens
                // Playing1, while any other integer opens Playing2. The slide-up animation plays
                // over an unchanged background.
                private void openPlayingScreen() {
                    try {
                        if (MusicUtils.service != null) {
                            if (MusicUtils.service.getQueueSize() > 0) {
                                Class<?> clazz;
                                SharedPreferences appearancePrefs = getSharedPreferences("com.music.ampxnative.appearance", Context.MODE_PRIVATE);
                                int playingScreen = 0;
                                if (appearancePrefs != null) {
                                    try {
                                        playingScreen = Integer.parseInt(appearancePrefs.getString("appearance.theme.playing", "0"));
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                                if (playingScreen == 0)
                                    clazz = Playing1.class;
                                else
                                    clazz = Playing2.class;
                                startActivity(new Intent(MainActivity.this, clazz));
                                overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // Swipes do not skip while the repeat mode is REPEAT_CURRENT, nor when the queue
                // is empty. skipToPrevious below follows the same rule.
                public void skipToNext() {
                    try {
                        if (MusicUtils.service.getQueueSize() > 0 && MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.next();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                public void skipToPrevious() {
                    try {
                        if (MusicUtils.service.getQueueSize() > 0 && MusicUtils.service.getRepeatMode() != MediaPlaybackService.REPEAT_CURRENT)
                            MusicUtils.service.prev();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Playback state must be read before unbinding. If no service is connected, the caught
        // NullPointerException leaves both flags false.
        boolean isPlaying = false, isPreparing = false;
        try {
            isPlaying = MusicUtils.service.isPlaying();
            isPreparing = MusicUtils.service.isPreparing();
        } catch (RemoteException | NullPointerException ignored) {

        }
        MusicUtils.unbindFromService(serviceToken);
        // The service is stopped only on an explicit exit with nothing playing or preparing. A
        // plain stop, or an exit during playback, leaves music running, and the process with it.
        if (!isPlaying && !isPreparing && exitRequested)
            stopService(new Intent(this, MediaPlaybackService.class));
        else
            exitRequested = false;
        super.onStop();
    }

    /**
     * The token returned here is the one onStop hands back to unbindFromService, so each start
     * binds once and each stop releases that same binding.
     */
    @Override
    public void onStart() {
        // Get an instance to the mediaservice
        serviceToken = MusicUtils.bindToService(this, this);
        super.onStart();
        // After 1.5 seconds on the main thread, the changelog check runs first and the crash check
        // second. The crash check waits a further 3 seconds before showing its dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChangelogHelper.showChangelogIfNeeded(MainActivity.this);
                // Then check if we crashed or not
                checkCrashReport();
            }
        }, 1500);
    }

    // Create the basic structure to launch mail intent with our log file as attachment
    // when the app crashed
    final void checkCrashReport() {
        // Reads a crash flag and a crash counter, both written elsewhere. The flag is cleared
        // before the dialog is built, so each recorded crash prompts at most once. The counter is
        // reset only when the user agrees to send a report.
        final SharedPreferences sharedPreferences = getSharedPreferences("ampx.product.tour", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final int crashTimes = sharedPreferences.getInt("ampx.product.crash_times", 0);
            boolean crashed = sharedPreferences.getBoolean("ampx.product.crash", false);
            if (crashed) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sharedPreferences.edit().putBoolean("ampx.product.crash", false).apply();
                        try {
                            new com.afollestad.materialdialogs.MaterialDialog.Builder(MainActivity.this)
                                    .title(getString(R.string.crash_title))
                                    .content(getString(R.string.crash_message))
                                    .cancelable(false)
                                    .positiveText(android.R.string.yes)
                                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull com.afollestad.materialdialogs.DialogAction which) {
                                            FileHelper fileHelper = new FileHelper();
                                            // The trace file is created empty if it is missing, so
                                            // the attached file URI always points at an existing
                                            // file.
                                            String path = AppConfig.APP_DATA_DIR + "/AmpxLog.trace";
                                            // Create the trace file if it doesn't exists
                                            if (!fileHelper.fileExists(path)) {
                                                fileHelper.createFile(path);
                                            }
                                            // The mail body lists OS version, API level, device,
                                            // model, product, crash count and changelog version.
                                            // It ends with an empty error heading for the user to
                                            // fill in.
                                            String message = "OS Version: " + System.getProperty("os.version") + "\n";
                                            message += "API Level: " + android.os.Build.VERSION.SDK_INT + "\n";
                                            message += "Device Name: " + android.os.Build.DEVICE + "\n";
                                            message += "Model:" + android.os.Build.MODEL + "\n";
                                            message += "Product: " + android.os.Build.PRODUCT + "\n";
                                            message += "Crash Times :" + crashTimes + "\n";
                                            message += "App Version :" + ChangelogHelper.CHANGELOG_VERSION + "\n";
                                            message += "Error Description: \n";

                                            // A plain-text send with the trace file as a stream
                                            // attachment. The chooser lets the user pick any app
                                            // that can handle it.
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"crash-reports@mail.example"});
                                            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Logcat Ampx App");
                                            intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                                            startActivity(Intent.createChooser(intent, getString(R.string.email_action)));
                                            // Reset crash counters
                                            sharedPreferences.edit().putInt("ampx.product.crash_times", 0).apply();
                                        }
                                    })
                                    .negativeText(android.R.string.no)
                                    .show();
                        } catch (Exception ignored) {
                            // Don't let the report dialog crash the app
                            ignored.printStackTrace();
                        }
                    }
                }, 3000);


            }
        }
    }

    @Override
    public void onDestroy() {
        // Sent through the application context as the state-true counterpart of the broadcast from
        // onCreate.
        Intent intent = new Intent("com.music.ampxnative.appstate.change");
        intent.putExtra("state", true);
        getApplicationContext().sendBroadcast(intent);
        // Unregister some broadcast receivers
        unregisterReceiver(stateReceiver);
        super.onDestroy();
        // exitRequested is set only by the back press with the drawer closed or by the terminate
        // broadcast, and stays set only when onStop stopped the service. Only then does the whole
        // process end, after super.onDestroy.
        if (exitRequested)
            // kill the app process here
            System.exit(0);
    }

    /**
     * Runs on each binding. The card is redrawn and swipe handling is attached only now, because
     * both need the service. The pending view intent is replayed last.
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder obj) {
        updateNowPlayingUi();
        setupMusicCardTouch();
        if (intentPending)
            handleIntent(getIntent());
    }

    /**
     * Nothing is reset on disconnect. The card keeps its last contents until the next play-state
     * broadcast or reconnection.
     */
    @Override
    public void onServiceDisconnected(ComponentName classname) {

    }

    /**
     * Redraws the now-playing card and drawer header from the service. It is called from the state
     * receiver and from onServiceConnected. The visualizer and play/pause icon follow isPlaying. A
     * loaded track shows its name, artist and album art, and no track shows blank text with the
     * default header image. A null service or a remote failure is swallowed and leaves earlier
     * contents in place.
     */
    final void updateNowPlayingUi() {
        // Update the visualizer
        MusicVisualizer musicVisualizer = (MusicVisualizer) findViewById(R.id.visualizer);
        // White is used on dark themes. Otherwise the color comes from Config.accentColor for the current theme
        // key, and the same rule tints the play/pause button.
        musicVisualizer.setColor(isDarkTheme() ? Color.WHITE : Config.accentColor(this, getATEKey()));

        TextView title = (TextView) findViewById(R.id.songTitle), subtitle = (TextView) findViewById(R.id.songArtist);
        ImageView pausePlay = (ImageView) findViewById(R.id.playpause);
        // Tint the pause play buttons color
        pausePlay.setColorFilter(isDarkTheme() ? Color.WHITE : Config.accentColor(this, getATEKey()), PorterDuff.Mode.SRC_ATOP);
        try {
            // If the app is playing show the visualizer
            // and pause button
            if (MusicUtils.service.isPlaying()) {
                musicVisualizer.setVisibility(View.VISIBLE);
                pausePlay.setImageResource(R.drawable.pause);
            }
            // Hide the visualizer in case the app is no longer play music
            // but update the pause play button for showing a play button
            if (!MusicUtils.service.isPlaying()) {
                musicVisualizer.setVisibility(View.INVISIBLE);
                pausePlay.setImageResource(R.drawable.play);
            }
            // Header view 0 of the drawer holds the album art image.
            ImageView albumArt = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.header);
            if (MusicUtils.service.hasTrack()) {
                // The fallback drawable is shown when the album art URI fails to load or is empty.
                // Clearing the image first keeps the previous album's art from lingering while the
                // new one loads.
                Drawable drawable = AlbumArtHelper.albumDrawable(MusicUtils.service.getAlbumId(), this);
                // Reset the album art first before applying any new bitmap
                albumArt.setImageResource(0);
                ImageLoader.getInstance().displayImage(String.valueOf(MusicUtils.getAlbumArtUri(MusicUtils.service.getAlbumId())),
                        albumArt, new DisplayImageOptions.Builder()
                                .showImageOnFail(drawable)
                                .showImageForEmptyUri(drawable)
                                .resetViewBeforeLoading(true)
                                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                                .build());

                title.setText("" + MusicUtils.service.getTrackName());
                subtitle.setText("" + MusicUtils.service.getArtistName());
            } else {
                title.setText("");
                subtitle.setText("");
                albumArt.setImageResource(R.drawable.header);
            }
        } catch (RemoteException | NullPointerException ignored) {

        }
    }

    /**
     * Another activity started from the drawer leaves this one in the back stack, so on return the
     * library entry is checked again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.drawer_library);
        }

    }

    /**
     * The drawer is closed at once, and the chosen screen starts 300 ms later on the navigation
     * view's handler. Whatever was picked, the library item is checked again afterwards, because
     * this activity stays the library screen. Returning true lets the view show the selection
     * briefly.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        navigationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (item.getItemId()) {
                    case R.id.drawer_home:
                        startActivity(new Intent(getBaseContext(), HomeActivity.class));
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.drawer_queue:
                        startActivity(new Intent(getBaseContext(), QueueActivity.class));
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.drawer_setting:
                        startActivity(new Intent(getBaseContext(), Settings.class));
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.drawer_about:
                        startActivity(new Intent(getBaseContext(), AboutActivity.class));
                        overridePendingTransition(0, 0);
                        break;
                }
                navigationView.setCheckedItem(R.id.drawer_library);
            }
        }, 300);
        return true;
    }

}
