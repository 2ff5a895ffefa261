/*
 * Shows the 50 most recently added music tracks as a list under a header, colors the header from
 * the first track's album art, and drives a floating play button through the bound music service.
 * onCreate binds the service with the activity itself as the connection, queries MediaStore and
 * hands the cursor to the adapter. When the service connects, updatePlayButton sets the button's
 * icon and click action from the playback state. Row taps run the same query again and play from
 * the tapped position; long taps open a context menu whose callback gives the adapter a fresh
 * cursor. onDestroy unbinds and closes the adapter's cursor.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.music.ampxnative.R;
import com.music.ampxnative.adapter.RecentSongsAdapter;
import com.music.ampxnative.util.AlbumArtHelper;
import com.music.ampxnative.util.ContextMenuBuilder;
import com.music.ampxnative.util.ItemClickListener;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;
import com.music.ampxnative.util.StringCallback;

/**
 * Implementing ServiceConnection lets the activity pass itself to bindToService and receive
 * onServiceConnected.
 */
public class MoreBrowser extends  BaseThemedActivity implements ServiceConnection, ItemClickListener{

    Toolbar toolbar;
    RecentSongsAdapter adapter;
    ServiceToken serviceToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Binding here pairs with unbinding in onDestroy, so the connection lasts for the whole
        // life of the activity.
        serviceToken = MusicUtils.bindToService(this, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0.0f);
        }
        // setBackground exists from API 16; older devices use setBackgroundDrawable to get the
        // same transparent toolbar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }else{
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setSupportActionBar(toolbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.completeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The limit of 50 also appears hard-coded in onItemClick, the long-click refresh and the
        // button's shuffle query. Changing it in one place means changing it in all of them, or
        // row positions stop matching.
        int amount = 50;
        // The adapter holds this cursor until onDestroy swaps it out and closes it.
        adapter = new RecentSongsAdapter(getApplicationContext(), querySongs(this, MediaStore.Audio.Media.DATE_ADDED, "DESC", amount));
        adapter.setListener(this);
        recyclerView.addItemDecoration(new MoreDividerDecoration(this, this));
        recyclerView.setAdapter(adapter);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        final View collapsingView = findViewById(R.id.collapsing_toolbar);
        TextView title = (TextView) findViewById(R.id.text);
        TextView subTitle = (TextView) findViewById(R.id.sub_text);
        title.setText("Recent songs");
        if (adapter != null) {
            // The label is the row count minus one; for example, 50 rows show "49 Songs".
            subTitle.setText(adapter.getItemCount() - 1 + " " + "Songs");
        }
        Uri albumUri = null;
        // The header art is that of the album of the first row, the most recently added song.
        albumUri = MusicUtils.getAlbumArtUri(adapter.getAlbumId(0));
        ImageView imgView = (ImageView) findViewById(R.id.picture);
        // This drawable stands in both when there is no art URI and when loading fails.
        Drawable placeHolderDrawable = AlbumArtHelper.albumDrawable(adapter.getAlbumId(0), this);
        // No memory or disk caching, RGB_565 bitmaps, exact scaling and a 300 ms fade-in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(placeHolderDrawable)
                .showImageOnFail(placeHolderDrawable)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();
        // A null album URI leaves the string null, and the loader then shows the placeholder set
        // for an empty URI.
        String albumUriString = null;
        if (albumUri != null) {
            albumUriString = albumUri.toString();
        }
        ImageLoader.getInstance().displayImage(albumUriString, imgView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Palette runs only on a live bitmap with a non-zero size; otherwise the colors
                // are left as they were.
                if (loadedImage != null && !loadedImage.isRecycled() && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                    Palette.from(loadedImage).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            // Only the first palette color is used, for the background, the
                            // collapsing scrim and, when the theme enables them, the status and
                            // navigation bars.
                            int[] resultColors = MusicUtils.paletteColors(palette);
                            View v = null;
                            // Portrait and landscape layouts have different root views, so the one
                            // to color is chosen by orientation, and a missing view is skipped.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                v = findViewById(R.id.coordinator_layout);
                            } else {
                                v = findViewById(R.id.percent_layout);
                            }
                            if (v != null) {
                                v.setBackgroundColor(resultColors[0]);
                            }
                            if (collapsingView instanceof CollapsingToolbarLayout) {
                                ((CollapsingToolbarLayout) collapsingView).setContentScrimColor(resultColors[0]);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredStatusBar(getBaseContext(), MoreBrowser.this.getATEKey())) {
                                getWindow().setStatusBarColor(resultColors[0]);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredNavigationBar(getBaseContext(), MoreBrowser.this.getATEKey())) {
                                getWindow().setNavigationBarColor(resultColors[0]);
                            }
                        }
                    });
                }

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // When loading fails, AlbumArtHelper gives a color for the first album id, and it
                // is applied to the same four targets as the palette color.
                int color = AlbumArtHelper.colorForId(adapter.getAlbumId(0));
                View v = null;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    v = findViewById(R.id.coordinator_layout);
                } else {
                    v = findViewById(R.id.percent_layout);
                }
                if (v != null) {
                    v.setBackgroundColor(color);
                }
                if (collapsingView instanceof CollapsingToolbarLayout) {
                    ((CollapsingToolbarLayout) collapsingView).setContentScrimColor(color);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredStatusBar(getBaseContext(), MoreBrowser.this.getATEKey())) {
                    getWindow().setStatusBarColor(color);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Config.coloredNavigationBar(getBaseContext(), MoreBrowser.this.getATEKey())) {
                    getWindow().setNavigationBarColor(color);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Names the image for the shared-element transition that supportFinishAfterTransition
            // reverses on back.
            imgView.setTransitionName("picture");
        }
    }

    // The row limit is appended to the sort order
    public Cursor querySongs(Context context, String sortColumn, String sortDirection, int limit){
        // Keeps only rows flagged as music.
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0";
        // With the arguments from onCreate, the sort order becomes "date_added DESC LIMIT 50". The
        // selection keeps music only, as Home's recent albums do.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, null, sortColumn + " " + sortDirection +" LIMIT "+limit);
        return c;
    }

    @Override
    public void onBackPressed() {
        // Plays the reverse shared-element transition before finishing, instead of closing at
        // once.
        supportFinishAfterTransition();
    }

    @Override
    public void onDestroy() {
        MusicUtils.unbindFromService(serviceToken);
        if (adapter != null) {
            // swapCursor(null) returns the previous cursor, which is closed here unless already
            // closed.
            Cursor cursor = adapter.swapCursor(null);
            // The old cursor is closed only if it is still open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        super.onDestroy();
    }

    // Shows pause, play or shuffle on the fab depending on the playback state
    public void updatePlayButton(){
       // Each branch asks the service again. Playing gives a white pause icon on the accent color;
       // paused but not playing gives a play icon; neither playing nor paused gives a black
       // shuffle icon on white.
       FloatingActionButton button = (FloatingActionButton) findViewById(R.id.fab);
       try{
           if (MusicUtils.service.isPlaying()){
               // newDrawable and mutate give a private copy, so the color filter does not tint
               // other users of the same drawable resource.
               Drawable pause = ResourcesCompat.getDrawable(getResources(), R.drawable.pause, null).getConstantState().newDrawable();
               pause.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
               button.setBackgroundTintList(ColorStateList.valueOf(Config.accentColor(MoreBrowser.this, getATEKey())));
               button.setImageDrawable(pause);
           }else if (!MusicUtils.service.isPlaying() && MusicUtils.service.isPaused()){
               Drawable play = ResourcesCompat.getDrawable(getResources(), R.drawable.play, null).getConstantState().newDrawable();
               play.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
               button.setImageDrawable(play);
               button.setBackgroundTintList(ColorStateList.valueOf(Config.accentColor(MoreBrowser.this, getATEKey())));
           }else if (!MusicUtils.service.isPaused()){
               final Drawable shuffle = ResourcesCompat.getDrawable(getResources(), R.drawable.shuffle, null).getConstantState().newDrawable();
               shuffle.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
               button.setImageDrawable(shuffle);
               button.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
           }
       }catch (RemoteException e) {
           e.printStackTrace();
       }catch (Resources.NotFoundException e){
           e.printStackTrace();
       }
        // The listener is set again on each call and tests the states in the same order as the
        // icon choice, so the click action matches the icon shown.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MusicUtils.service.isPlaying()){
                        MusicUtils.service.pause();
                    }else if (!MusicUtils.service.isPlaying() && MusicUtils.service.isPaused()){
                        MusicUtils.service.play();
                    }else if (!MusicUtils.service.isPaused()){
                        // With nothing playing or paused, the click plays the same 50 recent music
                        // rows, starting at position 0.
                        Cursor c = MusicUtils.query(getBaseContext(),
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Audio.Media.IS_MUSIC + "!=0",
                                null,
                                MediaStore.Audio.Media.DATE_ADDED + " DESC LIMIT 50");
                        if (c != null) {
                            MusicUtils.playFromCursor(getBaseContext(), c, 0, true);
                            // The cursor is closed here after playFromCursor has used it.
                            if (!c.isClosed()){
                                c.close();
                            }
                        }
                    }
                   // Refreshes the icon and listener to match the new playback state.
                   updatePlayButton();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (pos >= 0) {
            // A new query with the same selection, order and limit is used, so pos points to the
            // same song as the tapped row, as long as MediaStore has not changed in between.
            Cursor c = querySongs(this, MediaStore.Audio.Media.DATE_ADDED, "DESC", 50);
            if (c != null) {
                MusicUtils.playFromCursor(this, c, pos);
                if (!c.isClosed()) {
                    c.close();
                }
            }
            updatePlayButton();
        }
    }

    @Override
    public void onItemLongClick(View v, int pos) {
        if (pos >= 0) {
            // The menu gets the row's item id as a string, together with play, play next, enqueue,
            // playlist and delete entries.
            ContextMenuBuilder
                    .create()
                    .addItem(R.string.context_menu_play)
                    .addItem(R.string.context_menu_play_next)
                    .addItem(R.string.context_menu_enqueue)
                    .addItem(R.string.context_menu_playlist)
                    .addItem(R.string.context_menu_delete)
                    .setItemId(String.valueOf(adapter.getItemId(pos)))
                    // A deleted song leaves the list, so rows stay in step with onItemClick's query.
                    .setCallback(new StringCallback() {
                        @Override
                        public void onResult(String item) {
                            // Replaces the adapter's cursor with a fresh query of the same 50
                            // recent rows.
                            adapter.changeCursor(querySongs(MoreBrowser.this, MediaStore.Audio.Media.DATE_ADDED, "DESC", 50));
                        }
                    })
                    .build(this);
        }
    }


    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // This is the first call to updatePlayButton; it comes only once the service is bound.
        updatePlayButton();
    }

    @Override
    public void onServiceDisconnected(ComponentName classname){

    }

}
