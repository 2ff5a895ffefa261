/*
 * Shows the tracks of one album in a RecyclerView under a collapsing header that holds the album
 * art, the album name and a track count, and tints the layout, toolbar scrim and system bars from
 * the art. The album id comes from the intent extra "id" on first start or from saved state, and
 * the list and header are only built when it is positive. The activity binds to the music service
 * in onCreate and unbinds in onDestroy; once connected, updatePlayButton sets the floating
 * button's icon and click action from whether the service is playing or has a track. Adapter row 0
 * is a header, so track clicks subtract one to get the track index.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.music.ampxnative.R;
import com.music.ampxnative.adapter.AlbumTrackAdapter;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ContextMenuBuilder;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;

public class AlbumBrowser extends BaseThemedActivity implements ServiceConnection,
        com.afollestad.appthemeengine.customizers.ATECollapsingTbCustomizer, com.afollestad.appthemeengine.customizers.ATEToolbarCustomizer, ItemClickListener {

    //Toolbar
    Toolbar toolbar;
    /**
     * Zero means no album was given; onCreate then leaves the list without an adapter. The value
     * is written to saved state under "id" and read back on restore.
     */
    long albumId      = 0;
    /**
     * Set from the album art palette or, if loading fails, from the album id. While it still
     * equals Color.BLACK, onResume leaves the system bar colors alone.
     */
    int dominantColor = Color.BLACK;

    /**
     * Returned by bindToService and handed back to unbindFromService in onDestroy.
     */
    ServiceToken serviceToken;
    AlbumTrackAdapter albumSongAdapter;

    /**
     * Used to perform startup activities.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This activity is the ServiceConnection, so the play button is first updated in
        // onServiceConnected, not here.
        serviceToken = MusicUtils.bindToService(this, this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(0.0f);

        albumId = 0;

        // A fresh start reads "id" from the intent extras, and no extras leaves it at 0. A
        // recreated activity reads the Long stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                albumId = 0;
            } else {
                albumId = extras.getLong("id");
            }
        } else {
            albumId = (Long) savedInstanceState.getSerializable("id");
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final RecyclerView songRecyclerList = (RecyclerView) findViewById(R.id.completeList);
        songRecyclerList.setLayoutManager(new LinearLayoutManager(this));

        if (albumId > 0) {

            albumSongAdapter = new AlbumTrackAdapter(getApplicationContext(), albumId);
            albumSongAdapter.setListener(this);
            songRecyclerList.addItemDecoration(new AlbumDividerDecoration(this, this));
            songRecyclerList.setAdapter(albumSongAdapter);

            getSupportActionBar().setDisplayShowTitleEnabled(false);

            final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            final Uri albumArtUri = MusicUtils.getAlbumArtUri(albumId);

            // find the album name
            final Cursor cursor = MusicUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Albums.ALBUM},
                    MediaStore.Audio.Media.ALBUM_ID + "=?",
                    new String[]{Long.toString(albumId)}, null);

            if (cursor != null) {
                if (!cursor.isClosed() && cursor.moveToFirst()) {
                    String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                    TextView t1 = (TextView) findViewById(R.id.text);
                    TextView t2 = (TextView) findViewById(R.id.sub_text);

                    t1.setText(albumName);

                    if (albumSongAdapter != null)
                        t2.setText(albumSongAdapter.getItemCount() - 1 + " Songs");
                }
                // Closed whether or not a row was found, as long as the query returned a cursor.
                cursor.close();
            }

            final ImageView albumArtView = (ImageView) findViewById(R.id.picture);
            final Drawable d = AlbumArtHelper.albumDrawable(albumId, this);

            // The album drawable d stands in while loading, for an empty URI and on failure.
            // Caching is off, the image is scaled exactly to the view, and RGB_565 stores two
            // bytes per pixel.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(d)
                    .showImageOnFail(d)
                    .showImageOnLoading(d)
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // With no album art URI the loader gets null, which falls under the empty-URI case
            // configured above.
            String uri = null;

            if (albumArtUri != null)
                uri = albumArtUri.toString();

            ImageLoader.getInstance().displayImage(uri, albumArtView, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only a live, non-empty bitmap is handed to Palette; otherwise none of the
                    // colors change here.
                    if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            albumArtView.setTransitionName("picture");

                        // Palette generation runs asynchronously, so the colors are applied later
                        // in onGenerated, after onCreate has returned.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                // The first entry of the palette colors becomes the dominant
                                // color, used for the background, the toolbar scrim and both
                                // system bars.
                                int[] arrColor = MusicUtils.paletteColors(palette);

                                View layout = null;
                                // Portrait and landscape layouts use different root ids, and the
                                // null check below covers a layout holding neither.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                    layout = findViewById(R.id.coordinator_layout);
                                else
                                    layout = findViewById(R.id.percent_layout);

                                dominantColor = arrColor[0];

                                if (layout != null) {
                                    layout.setBackgroundColor(arrColor[0]);
                                }

                                // instanceof is false for null, so this also skips a missing
                                // collapsing toolbar.
                                if (collapsingToolbar instanceof CollapsingToolbarLayout) {
                                    collapsingToolbar.setContentScrimColor(arrColor[0]);
                                }

                                // System bar colors exist only from Lollipop on, and each bar is
                                // tinted only when the theme engine config enables colored bars
                                // for this activity's key.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (com.afollestad.appthemeengine.Config.coloredStatusBar(getBaseContext(), AlbumBrowser.this.getATEKey()))
                                        getWindow().setStatusBarColor(arrColor[0]);
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (com.afollestad.appthemeengine.Config.coloredNavigationBar(getBaseContext(), AlbumBrowser.this.getATEKey()))
                                        getWindow().setNavigationBarColor(arrColor[0]);
                                }
                            }
                        });

                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
                    // A failed load takes a color derived from the album id and then applies it to
                    // the same targets as the palette path.
                    dominantColor = AlbumArtHelper.colorForId(albumId);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        albumArtView.setTransitionName("picture");

                    View layout = null;

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        layout = findViewById(R.id.coordinator_layout);
                    else
                        layout = findViewById(R.id.percent_layout);

                    if (layout != null)
                        layout.setBackgroundColor(dominantColor);

                    if (collapsingToolbar instanceof CollapsingToolbarLayout)
                        collapsingToolbar.setContentScrimColor(dominantColor);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (com.afollestad.appthemeengine.Config.coloredStatusBar(getBaseContext(), AlbumBrowser.this.getATEKey()))
                            getWindow().setStatusBarColor(dominantColor);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (com.afollestad.appthemeengine.Config.coloredNavigationBar(getBaseContext(), AlbumBrowser.this.getATEKey()))
                            getWindow().setNavigationBarColor(dominantColor);
                    }
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }
            });
        }
    }

    /**
     * Used to on option item listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = false;
        switch (item.getItemId()) {

            // Finishing through supportFinishAfterTransition lets the "picture" shared element
            // transition run in reverse.
            case android.R.id.home:
                supportFinishAfterTransition();
                b = true;
                break;

            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }


    /**
     * Used to resume the data
     */
    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the album color to the system bars on each resume, but only after a load
        // callback has changed dominantColor from its initial black.
        if (dominantColor != Color.BLACK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (com.afollestad.appthemeengine.Config.coloredStatusBar(getBaseContext(), getATEKey()))
                    getWindow().setStatusBarColor(dominantColor);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (com.afollestad.appthemeengine.Config.coloredNavigationBar(getBaseContext(), getATEKey()))
                    getWindow().setNavigationBarColor(dominantColor);
            }
        }
    }


    /**
     * Used to save data
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so that onCreate can read it back from the restored bundle.
        outState.putSerializable("id", albumId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Used to listen back press
     */
    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware finish as the toolbar home button.
        supportFinishAfterTransition();
    }

    /**
     * Used to release the service binding and the adapter cursor
     */
    @Override
    public void onDestroy() {

        // swapCursor(null) detaches the adapter's cursor and returns the old one, which is closed
        // here if it is still open.
        MusicUtils.unbindFromService(serviceToken);
        if (albumSongAdapter != null) {

            final Cursor cursor = albumSongAdapter.swapCursor(null);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        super.onDestroy();
    }

    /**
     * Used to update play button on players
     */
    public void updatePlayButton() {

        // Three states: playing shows a white pause icon on the accent color, paused with a track
        // shows a white play icon on the accent color, and no track shows a black shuffle icon on
        // white. Each icon is a new drawable from the constant state and is mutated, so the color
        // filter applies only to this copy. A null service before binding throws
        // NullPointerException, which is caught and logged, and the click listener is still
        // attached afterwards.
        FloatingActionButton playButton = (FloatingActionButton) findViewById(R.id.fab);
        try {
            if (MusicUtils.service.isPlaying()) {
                Drawable d = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(),
                        R.drawable.pause, null).getConstantState().newDrawable();

                d.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                playButton.setBackgroundTintList(ColorStateList.valueOf(com.afollestad.appthemeengine.Config.accentColor(AlbumBrowser.this, getATEKey())));
                playButton.setImageDrawable(d);
            } else if (!MusicUtils.service.isPlaying()
                    && MusicUtils.service.hasTrack()) {
                Drawable d = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(),
                        R.drawable.play, null).getConstantState().newDrawable();

                d.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

                playButton.setImageDrawable(d);
                playButton.setBackgroundTintList(ColorStateList.valueOf(com.afollestad.appthemeengine.Config.accentColor(AlbumBrowser.this, getATEKey())));
            } else if (!MusicUtils.service.hasTrack()) {
                Drawable d = android.support.v4.content.res.ResourcesCompat.getDrawable(getResources(),
                        R.drawable.shuffle, null).getConstantState().newDrawable();

                d.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

                playButton.setImageDrawable(d);
                playButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            }

        } catch (RemoteException | NullPointerException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


        // Each click reads the service state again rather than trusting the icon, then calls
        // updatePlayButton to refresh the icon and reattach this listener.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MusicUtils.service.isPlaying()) {
                        MusicUtils.service.pause();
                    } else if (!MusicUtils.service.isPlaying()
                            && MusicUtils.service.hasTrack()) {
                        MusicUtils.service.play();
                    } else if (!MusicUtils.service.hasTrack()) {
                        // With nothing loaded, the click shuffles every song of this album.
                        String[] list = MusicUtils.getSongListForAlbum(getBaseContext(), albumId);
                        MusicUtils.shuffleAll(getBaseContext(), list, true);
                    }

                    updatePlayButton();

                } catch (RemoteException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Interface implementations LIST

    /**
     *  Defined interface implementation for RecyclerView
     */
    @Override
    public void onItemClick(View v, int position) {
        // Position 0 is the header and is ignored. Position p starts playback at track index p -
        // 1, so tapping position 3 plays the album from its third track.
        if (position != 0) {
            String[] songIds = MusicUtils.getSongListForAlbum(this, albumId);
            MusicUtils.playAll(this, songIds, position - 1);
            updatePlayButton();
        }
    }

    /**
     *  Defined interface implementation for RecyclerView
     */
    @Override
    public void onItemLongClick(View v, int position) {

        // The header row gets no context menu. The menu's item id is the adapter item id of the
        // pressed row as a string.
        if (position != 0)
            ContextMenuBuilder.create()
                .addItem(R.string.context_menu_play)
                .addItem(R.string.context_menu_play_next)
                .addItem(R.string.context_menu_enqueue)
                .addItem(R.string.context_menu_playlist)
                .addItem(R.string.context_menu_delete)
                .setItemId(String.valueOf(albumSongAdapter.getItemId(position))).build(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The first point at which MusicUtils.service can answer, so the button gets its real
        // state here.
        updatePlayButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Constant values returned to the theme engine customizers: both tint colors and the toolbar
     * color are 0, and the light toolbar mode is 3.
     */
    @Override
    public int getCollapsedTintColor() {
        return 0;
    }

    @Override
    public int getExpandedTintColor() {
        return 0;
    }

    @Override
    public int getLightToolbarMode(Toolbar toolbar) {
        return 3;
    }

    @Override
    public int getToolbarColor(Toolbar toolbar) {
        return 0;
    }
}
