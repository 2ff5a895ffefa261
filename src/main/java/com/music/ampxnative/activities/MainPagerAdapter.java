package com.music.ampxnative.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.music.ampxnative.fragments.AlbumsModel;
import com.music.ampxnative.fragments.ArtistsModel;
import com.music.ampxnative.fragments.PlaylistFragment;
import com.music.ampxnative.fragments.SongListFragment;
import com.music.ampxnative.fragments.SongsModel;

/**
 * Five pages. Each fragment is built once in the constructor, and the same instance is returned
 * every time.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * This order must match getItem(int): 0 Albums, 1 Songs, 2 Artists, 3 Playlists, and any other index
	 * Folders.
	 */
	public final String[] titles = {
        "Albums",
        "Songs",
        "Artists",
        "Playlists",
        "Folders"
    };
    
    final MainActivity activity;
    AlbumsModel albumsModel;
    ArtistsModel artistsModel;
    SongsModel songsModel;
    PlaylistFragment playlistsModel;
    SongListFragment foldersModel;
    
    public MainPagerAdapter(MainActivity activity,FragmentManager fm){
        super(fm);
        albumsModel = AlbumsModel.newInstance();
        artistsModel = ArtistsModel.newInstance();
        songsModel = SongsModel.newInstance();
        playlistsModel = PlaylistFragment.newInstance();
        foldersModel = SongListFragment.newInstance();
        
        this.activity = activity;
    }
    @Override
    public Fragment getItem(int i) {
        Fragment curFragment;
        if(i == 0){
            curFragment = albumsModel;
        } else if(i == 1){
            curFragment = songsModel;
        } else if(i == 2){
            curFragment = artistsModel;
        } else if(i == 3){
            curFragment = playlistsModel;
        } else {
            curFragment = foldersModel;
        }
        return curFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so a position outside 0..4 throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
