/*
 * Collects up to ten string resource ids for menu entries, plus an item id and a callback. build
 * hands the builder to SongContextMenu, which reads itemCount and getItem to label the entries.
 * The menu's listeners call reset afterwards so the same builder can be reused.
 */
package com.music.ampxnative.util;

import android.content.Context;

public class ContextMenuBuilder {
    protected int[] items = new int[10];
    /**
     * Passed to SongContextMenu as the track or playlist id. reset leaves it unchanged.
     */
    String itemId;
    int itemCount = 0;
    private StringCallback callback = null;

    public static ContextMenuBuilder create() {
        return new ContextMenuBuilder();
    }

    public ContextMenuBuilder addItem(int item) {
        // The array holds ten entries, so an eleventh call throws ArrayIndexOutOfBoundsException.
        items[itemCount] = item;
        itemCount++;
        return this;
    }

    public ContextMenuBuilder setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public SongContextMenu build(Context context) {
        return new SongContextMenu(this, context, itemId, callback);
    }

    protected int getItem(int index) {
        return (index > 9 || index >= itemCount) ? -1 : items[index];
    }

    public ContextMenuBuilder setCallback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void reset() {
        items = new int[10];
        itemCount = 0;
        callback = null;
    }
}
