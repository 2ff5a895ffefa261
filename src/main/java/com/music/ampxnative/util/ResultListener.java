package com.music.ampxnative.util;

import java.util.ArrayList;

/**
 * Receives what a MediaLoadTask loaded: the items, then their song ids as playAll takes them.
 */
public interface ResultListener {

    void onItemsLoaded(ArrayList<MediaItem> items);

    void onIdsLoaded(String[] ids);
}
