/*
 * Shows one artist's songs in a list under a colored header and controls their playback through
 * the music service. onCreate reads the artist id from the saved state or the launching intent.
 * Only a positive id binds the service, attaches the tracks adapter and queries the media store
 * for the artist's name to fill the header. The artist's color from AlbumArtHelper is kept in
 * tintColor so onResume can repaint the system bars. Once the service connects, updatePlayButton
 * sets the floating button's icon and click action; onDestroy releases the adapter cursor and the
 * service binding.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.R;
import com.music.ampxnative.adapter.ArtistTracksAdapter;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ContextMenuBuilder;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;

public class ArtistBrowser extends BaseThemedActivity implements ServiceConnection,
        com.afollestad.appthemeengine.customizers.ATECollapsingTbCustomizer, com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer, ItemClickListener {

    /**
     * Token returned by bindToService and handed back to unbindFromService in onDestroy; it stays
     * null when no positive artist id was given.
     */
    ServiceToken serviceToken;
    Toolbar toolbar;
    ArtistTracksAdapter adapter;
    /**
     * Media store ARTIST_ID of the shown artist; 0 means none was supplied, and then no songs,
     * header or binding are loaded.
     */
    long artistId = 0;
    /**
     * Black marks that no artist color has been applied yet; onResume repaints the bars only when
     * this differs from black.
     */
    int tintColor = Color.BLACK;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_album);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Elevation and background are cleared so the toolbar sits flat and see-through over the
        // collapsing header image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
        // View.setBackground exists only from API 16, so older versions go through the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }



        artistId = 0;
        // A fresh launch reads "id" from the intent extras, where a missing key gives 0; a
        // recreated activity reads the boxed Long stored by onSaveInstanceState.
        if (icicle == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                artistId = 0;
            } else {
                artistId = bundle.getLong("id");
            }
        } else {
            artistId = (Long) icicle.getSerializable("id");
        }


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        RecyclerView recList = (RecyclerView) findViewById(R.id.completeList);
        RecyclerView.LayoutManager llm = new LinearLayoutManager(this);
        recList.setLayoutManager(llm);

        // With no positive id the list stays empty and no service binding is made, so
        // onServiceConnected never sets up the play button.
        if (artistId > 0) {

            serviceToken = MusicUtils.bindToService(this, this);
            adapter = new ArtistTracksAdapter(getApplicationContext(), artistId);
            adapter.setListener(this);
            recList.addItemDecoration(new ArtistDividerDecoration(this, this));

            recList.setAdapter(adapter);

            getSupportActionBar().setDisplayShowTitleEnabled(false);

            CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

                // Asks only for the ARTIST column of this artist's songs; every matching row
                // carries the same artist, so the first row is enough for the name.
                Cursor cursor = MusicUtils.query(this,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                                MediaStore.Audio.Media.ARTIST
                        },
                        MediaStore.Audio.Media.ARTIST_ID + "=?",
                        new String[] {
                                Long.toString(artistId)
                        }, null);


                if (cursor != null) {
                    if (!cursor.isClosed() && cursor.moveToFirst()) {

                        TextView head = (TextView) findViewById(R.id.text);
                        TextView small = (TextView) findViewById(R.id.sub_text);
                        String conv = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                        // A null name and the media store's "<unknown>" placeholder both show the
                        // localized unknown-artist string.
                        if ((conv == null) || (conv.equals("<unknown>"))) {
                            conv = getString(R.string.unknown_artist);
                        }

                        head.setText(conv);

                        // For example, an adapter reporting 13 rows shows "12 Songs".
                        if (adapter != null) {
                            // the first adapter row is the header, not a song
                            small.setText((String.valueOf(adapter.getItemCount() - 1) + " Songs"));
                        }


                        //get  drawable and color
                       Drawable drawable = AlbumArtHelper.artistDrawable(artistId, this);
                        // One color drives the toolbar scrim, the status and navigation bars and
                        // the page background, so the header and bars match.
                        int artistColor = AlbumArtHelper.colorForId(artistId);


                        ImageView im = (ImageView) findViewById(R.id.picture);


                        // instanceof is false for null, so this also skips the scrim when the
                        // current layout has no collapsing toolbar view.
                        if (collapsingToolbarLayout instanceof CollapsingToolbarLayout)
                            collapsingToolbarLayout.setContentScrimColor(artistColor);

                        // Window bar colors need API 21, and each bar is tinted only if the theme
                        // engine's settings for the current theme key enable colored bars.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && Config.coloredStatusBar(getBaseContext(),getATEKey())) {
                            getWindow().setStatusBarColor(artistColor);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                && Config.coloredNavigationBar(getBaseContext(), getATEKey())) {
                            getWindow().setNavigationBarColor(artistColor);

                        }

                        View background;
                        // Portrait and landscape layouts color different root views; the null
                        // check covers a layout that lacks the chosen one.
                        if (getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {
                            background  = findViewById(R.id.coordinator_layout);

                        } else
                            background = findViewById(R.id.percent_layout);
                        if (background != null)
                            background.setBackgroundColor(artistColor);


                        // Saved so onResume, which runs after onCreate and again on every return
                        // to this screen, can apply the bar colors once more.
                        tintColor = artistColor;

                        // Below API 16 the artist drawable is set as the view's background, from
                        // API 16 on as its image content.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            im.setBackgroundDrawable(drawable);
                        } else {
                            im.setImageDrawable(drawable);
                        }

                }
                // The cursor is closed whether or not it held a row.
                cursor.close();
            }
        }
    }




    @Override
    public void onResume(){
        super.onResume();
        // Also skipped when the artist color itself is pure black, since that matches the initial
        // value.
        if (tintColor != Color.BLACK){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Config.coloredStatusBar(getBaseContext(),getATEKey())) {
                getWindow().setStatusBarColor(tintColor);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Config.coloredNavigationBar(getBaseContext(), getATEKey())) {
                getWindow().setNavigationBarColor(tintColor);

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes through the shared-element return transition where the
                // platform supports it.
                supportFinishAfterTransition();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public int getToolbarColor(Toolbar toolbar) {
        return 0;
    }

    @Override
    public int getLightToolbarMode(Toolbar toolbar) {
        return 0x3;
    }

    @Override
    public int getCollapsedTintColor() {
        return 0;
    }

    @Override
    public int getExpandedTintColor() {
        return 0;
    }

    /**
     * MusicUtils.service must already be connected. This is called from onServiceConnected and
     * after each action. There are three states: playing shows pause, paused with a queue shows
     * play, and an empty queue shows shuffle, black on white. Each call also replaces the click
     * listener.
     */
    public void updatePlayButton(){
        FloatingActionButton playButton = (FloatingActionButton) findViewById(R.id.fab);
        Drawable drawable;
        try {
            if (MusicUtils.service.isPlaying() ) {
                // newDrawable gives a separate instance and mutate detaches its state, so the
                // color filter does not tint other users of the same resource.
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.pause, null).getConstantState().newDrawable();
                drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                playButton.setBackgroundTintList(ColorStateList.valueOf(Config.accentColor(this, getATEKey())));
                playButton.setImageDrawable(drawable);
            } else if ((!MusicUtils.service.isPlaying() && MusicUtils.service.hasQueue())) {

                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.play, null).getConstantState().newDrawable();
                drawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                playButton.setImageDrawable(drawable);
                playButton.setBackgroundTintList(ColorStateList.valueOf(Config.accentColor(this, getATEKey())));
            } else if (!MusicUtils.service.hasQueue()) {
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shuffle, null).getConstantState().newDrawable();
                drawable.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                playButton.setImageDrawable(drawable);
                playButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // The click handler asks the service for its state at click time rather than relying on
        // the icon shown, then redraws the button.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (MusicUtils.service.isPlaying()) {
                        MusicUtils.service.pause();
                    } else if ((!MusicUtils.service.isPlaying() && MusicUtils.service.hasQueue())) {
                        MusicUtils.service.play();
                    } else if (!MusicUtils.service.hasQueue()) {

                        // With an empty queue, the artist's whole song list is loaded and
                        // shuffled, using the artistId read in onCreate.
                        String[] list = MusicUtils.getSongListForArtist(getBaseContext(), artistId);

                        MusicUtils.shuffleAll(getBaseContext(), list, true);
                    }
                    updatePlayButton();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes with a plain finish, unlike the up arrow, which uses the transition finish.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        // Stored as a Serializable Long, which onCreate casts back with (Long) when the activity
        // is recreated.
        icicle.putSerializable("id", artistId);
        super.onSaveInstanceState(icicle);
    }

    @Override
    public void onDestroy(){
        // The picture view is looked up before teardown so its background drawable's callback can
        // be cleared.
        ImageView v = (ImageView) findViewById(R.id.picture);
        if (adapter != null){
            // The cursor handed back by swapCursor(null) is closed here if it is still open.
            Cursor oldCursor = adapter.swapCursor(null);
            if ((oldCursor!=null) &&(!oldCursor.isClosed())) {
                oldCursor.close();
            }
        }
        unbindDrawables(v);
        // Ends the binding made in onCreate; the token is null when no artist id was given.
        MusicUtils.unbindFromService(this.serviceToken);
        super.onDestroy();
    }


    /**
     * Clears each view's background drawable callback, since a drawable keeps its callback view
     * referenced; for a ViewGroup it recurses into every child first, then removes all children
     * and resets its background. A plain view only has its background callback cleared.
     */
    public final void unbindDrawables(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
            view.setBackgroundResource(0);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // position 0 is the header row
        if (position == 0) return;
        // Adapter positions are one past the song index; tapping position 3 starts the artist's
        // list at index 2.
        MusicUtils.playAll(this, MusicUtils.getSongListForArtist(this, artistId), position -1);
        updatePlayButton();
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (position == 0) return;

        // The menu receives the row's adapter item id as a string, alongside play, play next,
        // enqueue, playlist and delete entries.
        ContextMenuBuilder
                .create()
                .addItem(R.string.context_menu_play)
                .addItem(R.string.context_menu_play_next)
                .addItem(R.string.context_menu_enqueue)
                .addItem(R.string.context_menu_playlist)
                .addItem(R.string.context_menu_delete)
                .setItemId(String.valueOf(adapter.getItemId(position)))
                .build(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // service is usable only from here, so the play button is first set up here.
        updatePlayButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Losing the service closes the screen, since the play button and row clicks all call into
        // it.
        finish();
    }



}
