package com.music.ampxnative.util;

import java.util.ArrayList;

/**
 * MediaLibraryWatcher's report of what a reload changed.
 */
public interface LoadListener {

    /**
     * The removed items, with their indices in the old list.
     */
    void onItemsRemoved(ArrayList<MediaItem> items, ArrayList<Integer> indices);

    /**
     * The added items, with their indices in the new list.
     */
    void onItemsAdded(ArrayList<MediaItem> items, ArrayList<Integer> indices);
}
