/*
 * Turns each load result of a MediaLibraryWatcher into notifications, reading and writing the
 * watcher's shared fields. The first result goes whole to the watcher's listener. Later results
 * are compared with the previous list, so the callback hears which items were removed and added,
 * with their positions. The new list then becomes the baseline for the next comparison.
 */
package com.music.ampxnative.util;

import java.util.ArrayList;
import java.util.List;

class DiffListener implements ResultListener {

    final MediaLibraryWatcher owner;

    DiffListener(MediaLibraryWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onItemsLoaded(ArrayList<MediaItem> newItems) {
        if(this.owner.firstLoad) {
            this.owner.firstLoad = false;
            if(this.owner.listener != null) {
                this.owner.listener.onItemsLoaded(newItems);
            }
            this.owner.items = newItems;
        }
        else {
            // unique ends up holding the items that are in only one list, judged by equals: old
            // plus new, minus every copy of the shared items. For example, old [A,B,C] and new
            // [B,C,D] give [A,B,C,B,C,D], minus [B,C], leaving [A,D].
            List<MediaItem> unique = new ArrayList<>(this.owner.items);
            unique.addAll(newItems);
            List<MediaItem> similar = new ArrayList<>(this.owner.items);
            similar.retainAll(newItems);
            unique.removeAll(similar);

            ArrayList<MediaItem> newItemDiff = new ArrayList<>();
            ArrayList<Integer> newItemIndices = new ArrayList<>();
            ArrayList<MediaItem> oldItemDiff = new ArrayList<>();
            ArrayList<Integer> oldItemIndices = new ArrayList<>();
            for(MediaItem item : unique) {
                // A is still in the old list, so it is reported as removed at old index 0; D is
                // reported as added at new index 2. indexOf gives the first occurrence.
                if(this.owner.items.indexOf(item) >= 0) {
                    oldItemDiff.add(item);
                    oldItemIndices.add(this.owner.items.indexOf(item));
                }
                else if (newItems.indexOf(item) >= 0) {
                    newItemDiff.add(item);
                    newItemIndices.add(newItems.indexOf(item));
                }
            }

            if(this.owner.callback != null) {
                if(oldItemDiff.size() > 0) {
                    this.owner.callback
                            .onItemsRemoved(oldItemDiff, oldItemIndices);
                }
                if(newItemDiff.size() > 0) {
                    this.owner.callback
                            .onItemsAdded(newItemDiff, newItemIndices);
                }
                // The listener gets the full list only when nothing changed and a callback is set;
                // with a null callback no one is told.
                if(oldItemDiff.size() <= 0 && newItemDiff.size() <= 0
                        && this.owner.listener != null) {
                    this.owner.listener.onItemsLoaded(newItems);
                }
            }
            this.owner.items = newItems;
        }
    }

    @Override
    public void onIdsLoaded(String[] ids) {
        if(this.owner.listener != null) {
            this.owner.listener.onIdsLoaded(ids);
        }
    }
}
