/*
 * Supplies the five main tabs to a ViewPager. The constructor creates each fragment once, and
 * getItem returns that same instance for its index. The titles array provides both the tab labels
 * and the page count.
 */
package com.music.ampxnative.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.music.ampxnative.fragments.AlbumsFragment;
import com.music.ampxnative.fragments.ArtistsFragment;
import com.music.ampxnative.fragments.PlaylistFragment;
import com.music.ampxnative.fragments.FoldersFragment;
import com.music.ampxnative.fragments.SongsFragment;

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
    AlbumsFragment albumsFragment;
    ArtistsFragment artistsFragment;
    SongsFragment songsFragment;
    PlaylistFragment playlistsFragment;
    FoldersFragment foldersFragment;
    
    public MainPagerAdapter(MainActivity activity,FragmentManager fm){
        super(fm);
        // All five fragments are built up front, so every tab's fragment exists before its page is
        // first shown.
        albumsFragment = AlbumsFragment.newInstance();
        artistsFragment = ArtistsFragment.newInstance();
        songsFragment = SongsFragment.newInstance();
        playlistsFragment = PlaylistFragment.newInstance();
        foldersFragment = FoldersFragment.newInstance();
        
        this.activity = activity;
    }
    @Override
    public Fragment getItem(int i) {
        Fragment curFragment;
        if(i == 0){
            curFragment = albumsFragment;
        } else if(i == 1){
            curFragment = songsFragment;
        } else if(i == 2){
            curFragment = artistsFragment;
        } else if(i == 3){
            curFragment = playlistsFragment;
        } else {
            // Index 4, and any index outside 0 to 3, including negatives, falls through to the
            // folders fragment.
            curFragment = foldersFragment;
        }
        return curFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Assumes position is 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so adding a title adds a page that getItem must
        // also map.
        return titles.length;
    }
}
