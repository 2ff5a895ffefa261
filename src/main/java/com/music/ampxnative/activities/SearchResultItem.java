/*
 * Holds one search result as four strings and returns any one of them by field name.
 */
package com.music.ampxnative.activities;

import android.annotation.SuppressLint;

/**
 * Silences the lint warning for calling toLowerCase without an explicit locale.
 */
@SuppressLint("DefaultLocale")
class SearchResultItem {
	String id;
	String song;
	String artist;
	String type;
	final SearchResultsActivity activity;
	public SearchResultItem(SearchResultsActivity activity,String id,String song,String artist,String type){
		this.activity = activity;
		this.id = id;
		this.song = song;
		this.artist = artist;
		this.type = type;
	}
	public String getField(String fName){
		String result = "";
        // The name is matched without regard to case, so "Artist" returns artist. Any unrecognised
        // name returns the initial empty result.
        switch(fName.toLowerCase()){
            case "id":
                result = id;
                break;
            case "song":
                result = song;
                break;
            case "artist":
                result = artist;
                break;
            case "type":
                result = type;
                break;
        }
		return result;
	}
}
