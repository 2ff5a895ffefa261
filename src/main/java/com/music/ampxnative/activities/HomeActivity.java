/*
 * Shows the home screen of the music player: a three-column grid of recently added albums, a
 * now-playing card, a navigation drawer and an options menu. The activity binds to the playback
 * service in onStart and releases it in onStop. Once bound, it fills the now-playing card and
 * attaches the card's tap and swipe handlers. A play-state broadcast refreshes the card, and a
 * MediaStore album observer rebuilds the recent-albums grid. The drawer and menu launch other
 * screens, the equalizer and a sleep-timer dialog.
 */
package com.music.ampxnative.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.MediaPlaybackService;
import com.music.ampxnative.R;
import com.music.ampxnative.adapter.RecentAlbumsAdapter;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MediaItem;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.MusicVisualizer;
import com.music.ampxnative.util.ServiceToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class HomeActivity extends BaseThemedActivity implements ServiceConnection, NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Returned by MusicUtils.bindToService in onStart and handed back to
     * MusicUtils.unbindFromService in onStop, so it holds the binding of the current start/stop
     * cycle.
     */
    private ServiceToken serviceToken;
    private Toolbar toolbar;

    private RecyclerView recentRecyclerView;

    /**
     * Replaced, not mutated, on every loadRecentAlbums call; the adapter is built around this
     * list.
     */
    private ArrayList<MediaItem> recentAlbums;

    /**
     * Rebuilt with each load; itemClickListener reads item ids from whichever adapter is current.
     */
    RecentAlbumsAdapter recentAdapter;

    /**
     * Registered in onStart and unregistered in onStop, so the now-playing card refreshes only
     * while the activity is visible; the action check guards against any other intent reaching it.
     */
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.music.ampxnative.state.playstatechanged".equals(intent.getAction()))
            {
                updateNowPlaying();
            }
        }
    };

    /**
     * The Handler is created while the activity is constructed, so onChange runs on that thread's
     * looper and can touch the RecyclerView directly.
     */
    private ContentObserver albumObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            loadRecentAlbums();
            // After the grid is rebuilt, a broadcast with this action lets any receiver listening
            // for it refresh its own album list.
            Intent intent = new Intent();
            intent.setAction("com.music.ampxnative.update.list");
            getApplicationContext().sendBroadcast(intent);
        }
    };

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        toolbar.setTitle(R.string.drawer_home);
        setSupportActionBar(toolbar);

        recentRecyclerView = (RecyclerView) findViewById(R.id.recents);
        // Three columns, so the six albums requested by loadRecentAlbums fill two rows.
        recentRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Must follow the layout manager setup, because loadRecentAlbums attaches an adapter to
        // this RecyclerView.
        loadRecentAlbums();

        Button moreButton = (Button) findViewById(R.id.more_button);
        moreButton.setTextColor(Config.accentColor(this, getATEKey()));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), MoreBrowser.class);
                startActivity(intent);
            }
        });

        // Passing false for notifyForDescendants means only changes reported on the albums URI
        // itself trigger the observer; it stays registered until onDestroy.
        getContentResolver().registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, false, albumObserver);

        drawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        // The toggle ties the toolbar's navigation icon to the drawer's open and closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState sets the icon to match the drawer's current state right after the toggle is
        // installed as the drawer listener.
        actionBarDrawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onStop()
    {
        // Undoes the registration and bind made in onStart; calling these without a matching
        // onStart would unregister a receiver that is not registered.
        unregisterReceiver(playStateReceiver);
        MusicUtils.unbindFromService(serviceToken);
        super.onStop();
    }

    @Override
    public void onStart()
    {
        // The bind and the receiver registration are paired with onStop, which undoes both.
        // serviceToken is reassigned on each start.
        serviceToken = MusicUtils.bindToService(this, this);
        registerReceiver(playStateReceiver, new IntentFilter("com.music.ampxnative.state.playstatechanged"));
        // Reapplies the theme engine's settings for this activity's theme key each time the
        // activity becomes visible.
        ATE.postApply(this, getATEKey());
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the drawer selection to Home whenever this screen returns, because other drawer
        // choices may have moved the check mark.
        if(navigationView != null) {
            navigationView.setCheckedItem(R.id.drawer_home);
        }
    }

    /**
     * Controls are attached only once the service is bound, so their handlers can reach
     * MusicUtils.service.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        updateNowPlaying();

        bindControls();
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {

    }

    /**
     * Refreshes the now-playing card and the drawer header from the service state; called from
     * onServiceConnected and from playStateReceiver.
     */
    final void updateNowPlaying()
    {
        MusicVisualizer musicVisualizer = (MusicVisualizer) findViewById(R.id.visualizer);
        // White on dark themes and the theme's accent color otherwise; the play/pause icon below
        // uses the same rule.
        musicVisualizer.setColor(isDarkTheme() ? Color.WHITE : Config.accentColor(this, getATEKey()));

        TextView songName = (TextView) findViewById(R.id.songTitle);
        TextView artistName = (TextView) findViewById(R.id.songArtist);
        ImageView playPause = (ImageView) findViewById(R.id.playpause);
        playPause.setColorFilter(isDarkTheme() ? Color.WHITE : Config.accentColor(this, getATEKey()), PorterDuff.Mode.SRC_ATOP);
        // service is null until the service binds. That NullPointerException is caught along
        // with RemoteException, leaving any views not yet updated unchanged. This method runs both
        // on bind and on every play-state broadcast.
        try
        {

            // The two isPlaying checks are separate calls, so each one queries the service;
            // exactly one branch runs when the state does not change between them.
            if(MusicUtils.service.isPlaying() && musicVisualizer!=null)
            {
                musicVisualizer.setVisibility(View.VISIBLE);
                playPause.setImageResource(R.drawable.pause);
            }
            if(!MusicUtils.service.isPlaying() && musicVisualizer!=null)
            {
                musicVisualizer.setVisibility(View.INVISIBLE);
                playPause.setImageResource(R.drawable.play);
            }

            // The album art goes into the first header view of the navigation drawer, not into the
            // now-playing card.
            ImageView albumHeader = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.header);

            if(MusicUtils.service.hasTrack())
            {
                // Clearing the previous image first keeps the old album from showing while the new
                // art loads.
                albumHeader.setImageResource(0);

                // Built from the album of the current track and used below as the image shown when
                // the art load fails or its URI is empty.
                Drawable drawable = AlbumArtHelper.albumDrawable(MusicUtils.albumIdForSong(MusicUtils.service.getAudioId()), this);

                // The album art URI of the current track's album is handed to ImageLoader.
                // AlbumArtHelper's drawable for the album is shown when that load fails or the key
                // is empty.
                ImageLoader.getInstance().displayImage(
                        String.valueOf(
                                MusicUtils.getAlbumArtUri(MusicUtils.albumIdForSong(MusicUtils.service.getAudioId()))
                        )
                        , albumHeader
                        , new DisplayImageOptions.Builder()
                                .showImageOnFail(drawable)
                                .showImageForEmptyUri(drawable)
                                .cacheInMemory(true)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .build()
                );

                // Concatenating with an empty string turns whatever the service returns into a
                // String for setText.
                songName.setText(""+MusicUtils.service.getTrackName());
                artistName.setText(""+MusicUtils.service.getArtistName());
            }
            else {
                // With no track loaded, the card is blanked and the drawer header falls back to
                // the default header image.
                songName.setText("");
                artistName.setText("");

                albumHeader.setImageResource(R.drawable.header);
            }
        }
        catch (RemoteException | NullPointerException e)
        {

        }
    }

    /**
     * Attaches the play/pause click handler and the swipe/tap handler on the now-playing card;
     * both call MusicUtils.service directly.
     */
    private void bindControls()
    {
        findViewById(R.id.playpause).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try
                        {
                            // With an empty queue a tap on play/pause does nothing.
                            if(MusicUtils.service.getQueueSize() > 0)
                            {
                                if(MusicUtils.service.isPlaying())
                                {
                                    MusicUtils.service.pause();
                                }
                                else
                                {
                                    MusicUtils.service.play();
                                }
                            }
                        } catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // Horizontal swipes skip tracks; taps and upward swipes open the playing screen
        findViewById(R.id.musicCard).setOnTouchListener(
                new View.OnTouchListener() {
                    // These fields keep the ACTION_DOWN coordinates until the matching ACTION_UP
                    // arrives, when the gesture is measured.
                    private float downX, downY, upX, upY;
                    private int swipeThreshold = 100;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true on ACTION_DOWN is what keeps the later events of the same
                        // gesture coming to this listener.
                        boolean pressControl = true;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                downX = event.getX();
                                downY = event.getY();
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                upX = event.getX();
                                upY = event.getY();

                                // Positive means the finger moved left or up. For example, down at
                                // x=300 and up at x=150 gives deltaX=150, which beats the
                                // 100-pixel threshold and skips to the next track.
                                float deltaX = downX - upX;
                                float deltaY = downY - upY;

                                // The axis with the larger movement decides the gesture, so a
                                // diagonal drag counts as only one kind of swipe.
                                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                    pressControl = true;
                                    if (Math.abs(deltaX) > swipeThreshold) {
                                        if (deltaX < 0) {
                                            skipToPrevious();
                                        }
                                        if (deltaX > 0) {
                                            skipToNext();
                                        }
                                    } else {
                                        // A horizontal movement within the threshold counts as a
                                        // tap, opens the playing screen and returns false.
                                        pressControl = false;
                                        openPlayingScreen();
                                    }
                                } else {
                                    pressControl = true;
                                    // A vertical movement within the threshold also counts as a
                                    // tap; upward swipes past it open the playing screen through
                                    // onSwipeUp, and downward ones reach the empty onSwipeDown.
                                    if (Math.abs(deltaY) > swipeThreshold) {
                                        if (deltaY < 0) {
                                            onSwipeDown();
                                        }
                                        if (deltaY > 0) {
                                            onSwipeUp();
                                        }
                                    } else {
                                        openPlayingScreen();
                                    }
                                }
                                break;
                            }
                            // Every action other than DOWN and UP, such as MOVE, returns false.
                            default:
                                pressControl = false;
                                break;
                        }
                        return pressControl;
                    }

                    public void onSwipeDown() {
                    }

                    public void onSwipeUp() {
                        openPlayingScreen();
                    }

                    // Opens the playing screen only when the service is bound and has a track; the
                    // layout comes from the "appearance.theme.playing" preference.
                    private void openPlayingScreen()
                    {
                        try
                        {
                            if (MusicUtils.service != null && MusicUtils.service.hasTrack())
                            {
                                int option = 0;
                                SharedPreferences preferences
                                        = getSharedPreferences("com.music.ampxnative.appearance", Context.MODE_PRIVATE);
                                if (preferences != null)
                                {
                                    try
                                    {
                                        // The preference is stored as a string. A value that does
                                        // not parse leaves option at 0, and so does a missing key
                                        // through its "0" default.
                                        option = Integer.parseInt(preferences.getString("appearance.theme.playing", "0"));
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        // Ignore
                                    }
                                }
                                // 0 selects Playing1 and any other number selects Playing2.
                                if (option == 0)
                                {
                                    startActivity(new Intent(HomeActivity.this, Playing1.class));
                                } else
                                {
                                    startActivity(new Intent(HomeActivity.this, Playing2.class));
                                }
                                // The new screen slides up while this one stays in place.
                                overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_change);
                            }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                    }

                    public void skipToPrevious()
                    {
                        try
                        {
                            // Skipping is ignored when the queue is empty or when the repeat mode
                            // is REPEAT_CURRENT; skipToNext uses the same rule.
                            if(MusicUtils.service.getQueueSize() > 0 && MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            {
                                MusicUtils.service.prev();
                            }
                        } catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    public void skipToNext()
                    {
                        try
                        {
                            if(MusicUtils.service.getQueueSize() > 0 && MusicUtils.service.getRepeatMode()!=MediaPlaybackService.REPEAT_CURRENT)
                            {
                                MusicUtils.service.next();
                            }
                        } catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the observer registration in onCreate.
        getContentResolver().unregisterContentObserver(albumObserver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen with no exit animation.
        finish(); overridePendingTransition(0, 0);
    }

    /**
     * Works in two passes. The first query gathers up to limit album ids from music rows, ordered
     * by sortColumn and sortDirection. The second loop looks up album and artist for each id. The
     * result keeps the order of the first query and may hold fewer items than limit.
     */
    public ArrayList<MediaItem> queryRecentAlbums(Context context, String sortColumn, String sortDirection, int limit)
    {
        String[] projection = {MediaStore.Audio.Media.ALBUM_ID};
        ArrayList<MediaItem> items = new ArrayList<>();

        // The "Distinct " prefix is spliced into the SELECT list, and " LIMIT n" is appended to
        // the sort clause; both ride on the provider inserting these strings into its SQL.
        Cursor cLimit = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"Distinct "+ MediaStore.Audio.Media.ALBUM_ID},
                MediaStore.Audio.Media.IS_MUSIC + "!=0",
                null,
                sortColumn+" "+sortDirection+" LIMIT "+limit
        );
        List<Long> recentListLong = new ArrayList<>();
        if(cLimit != null)
        {
            if(cLimit.moveToFirst())
            {
                do
                {
                    // Rows with a null album id are dropped before the second pass.
                    if(!cLimit.isNull(cLimit.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)))
                    {
                        recentListLong.add(cLimit.getLong(cLimit.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                    }
                }
                while(cLimit.moveToNext());
            }
            cLimit.close();
        }

        String[] albumProjection = new String[] {
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST
        };
        // Runs one query per collected id, so six ids mean six extra provider queries.
        for(int index = 0; index < recentListLong.size(); index++)
        {
            Cursor cAlbums = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    albumProjection,
                    MediaStore.Audio.Media.ALBUM_ID + "=" + recentListLong.get(index),
                    null,
                    projection[0] + " LIMIT 1"
            );

            if(cAlbums != null)
            {
                if(cAlbums.moveToFirst())
                {
                    // An album is added only when its id, name and artist are all non-null;
                    // otherwise it is silently left out of the list.
                    if(
                            !cAlbums.isNull(cAlbums.getColumnIndex(albumProjection[0]))
                                    && !cAlbums.isNull(cAlbums.getColumnIndex(albumProjection[1]))
                                    && !cAlbums.isNull(cAlbums.getColumnIndex(albumProjection[2]))
                            )
                    {
                        MediaItem item = new MediaItem();
                        item.albumId = cAlbums.getLong(cAlbums.getColumnIndex(albumProjection[0]));
                        item.album = cAlbums.getString(cAlbums.getColumnIndex(albumProjection[1]));
                        item.artist = cAlbums.getString(cAlbums.getColumnIndex(albumProjection[2]));
                        items.add(item);
                    }
                }
                cAlbums.close();

            }
        }

        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The grid/list toggle is hidden on this screen, and the equalizer and sleep titles are
        // recolored black through a span over the whole title.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem equalizer = menu.findItem(R.id.equalizer);
        MenuItem grid_list = menu.findItem(R.id.grid_list_toggle);
        grid_list.setVisible(false);
        if(equalizer != null)
        {
            SpannableString spannedTitle = new SpannableString(equalizer.getTitle());
            spannedTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannedTitle.length(), 0);
            equalizer.setTitle(spannedTitle);
        }

        MenuItem sleepTimer = menu.findItem(R.id.sleep);
        if(sleepTimer != null)
        {
            SpannableString spannedTitle = new SpannableString(sleepTimer.getTitle());
            spannedTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannedTitle.length(), 0);
            sleepTimer.setTitle(spannedTitle);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Unhandled items fall through to the superclass; handled ones report true.
        boolean result = true;
        switch(item.getItemId())
        {
            case R.id.search:
            {
                startActivity(new Intent(getBaseContext(), SearchResultsActivity.class));
                break;
            }
            case R.id.equalizer:
            {
                try
                {
                    // Both exception types are caught and printed, so a failure here leaves the
                    // menu action as a no-op.
                    MusicUtils.openEqualizer(this);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.sleep:
            {
                showSleepDialog(this);
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds the sleep-timer dialog with two seek bars for hours and minutes and a live summary
     * line; OK converts the choice to a timer and Cancel just closes it.
     */
    private void showSleepDialog(final Context context)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.sleep_timer);
        dialog.setTitle(context.getString(R.string.sleep));
        final TextView text = (TextView) dialog.findViewById(R.id.text);
        // Starts the summary at zero hours and zero minutes, matching the seek bars' initial
        // progress below.
        text.setText(context.getString(R.string.sleep_time, "0", "0"));
        Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        okButton.setText(android.R.string.ok);
        cancelButton.setText(android.R.string.cancel);

        final DiscreteSeekBar hourSeekBar = (DiscreteSeekBar)dialog.findViewById(R.id.seek1);
        final DiscreteSeekBar minuteSeekBar = (DiscreteSeekBar)dialog.findViewById(R.id.seek2);

        // Both bars run from 0 to 60, and both start at zero.
        hourSeekBar.setMax(60);
        minuteSeekBar.setMax(60);
        hourSeekBar.setProgress(0);
        minuteSeekBar.setProgress(0);

        DiscreteSeekBar.OnProgressChangeListener sleepListener = new DiscreteSeekBar.OnProgressChangeListener()
        {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser)
            {
                // One listener serves both bars and always reads both progresses, so whichever bar
                // moved, the text shows the full hours-and-minutes choice.
                String time = context.getString(R.string.sleep_time, String.valueOf(hourSeekBar.getProgress()), String.valueOf(minuteSeekBar.getProgress()));
                text.setText(time);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar)
            {

            }
        };

        hourSeekBar.setOnProgressChangeListener(sleepListener);
        minuteSeekBar.setOnProgressChangeListener(sleepListener);

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Total in seconds. For example, 1 hour and 30 minutes gives 3600 + 1800 = 5400,
                // which is multiplied by 1000 to 5,400,000 below before reaching setSleepTimer.
                int time = (hourSeekBar.getProgress() * 3600) + (minuteSeekBar.getProgress() * 60);

                // A zero choice shows an error toast and keeps the dialog open so the user can
                // adjust it.
                if(time == 0)
                {
                    Toast.makeText(context, context.getString(R.string.sleep_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                MusicUtils.setSleepTimer(time * 1000);
                Toast.makeText(context, context.getString(R.string.sleep_set), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens AlbumBrowser for the tapped album, passing the adapter's item id as the "id" extra.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position)
        {
            long id = recentAdapter.getItemId(position);

            final Intent intent = new Intent(getBaseContext(), AlbumBrowser.class);
            intent.putExtra("id", id);

            View picture = view.findViewById(R.id.picture);

            // On Lollipop and later, the album picture is named and used as a shared element so it
            // animates into the next screen; earlier versions start the activity plainly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                picture.setTransitionName("picture");
                ActivityOptionsCompat activityOptions
                        = ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this,
                        picture,
                        picture.getTransitionName());
                startActivity(intent, activityOptions.toBundle());
            } else
            {
                startActivity(intent);
            }

        }

        @Override
        public void onItemLongClick(View view, int position)
        {

        }
    };

    /**
     * Requests the six most recently added albums (DATE_ADDED descending) and swaps in a fresh
     * adapter. It runs on the main thread from onCreate and from albumObserver.
     */
    final void loadRecentAlbums()
    {
        recentAlbums = queryRecentAlbums(this, MediaStore.Audio.Media.DATE_ADDED, "DESC", 6);
        recentAdapter = new RecentAlbumsAdapter(this, recentAlbums);
        recentAdapter.setListener(itemClickListener);
        recentRecyclerView.setAdapter(recentAdapter);
    }

    /**
     * The drawer closes first whatever is chosen. Library finishes this activity, and Queue starts
     * its screen and finishes this one. Settings returns early, leaving the check mark as is,
     * while every other path resets it to Home.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (id) {
            case R.id.drawer_home:
                break;

            case R.id.drawer_library:
                // Finishing with no transition returns to whatever activity lies below this one in
                // the back stack.
                finish(); overridePendingTransition(0, 0);
                break;

            case R.id.drawer_queue:
                startActivity(new Intent(getBaseContext(), QueueActivity.class));
                overridePendingTransition(0, 0);
                finish();
                break;

            case R.id.drawer_setting:
                startActivity(new Intent(HomeActivity.this, Settings.class));
                overridePendingTransition(0, 0);
                return true;

            case R.id.drawer_about:
                startActivity(new Intent(getBaseContext(), AboutActivity.class));
                overridePendingTransition(0, 0);
                break;

            default:
                break;
        }

        navigationView.setCheckedItem(R.id.drawer_home);
        return true;
    }
}
