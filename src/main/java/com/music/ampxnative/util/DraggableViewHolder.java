package com.music.ampxnative.util;

/**
 * A row that ItemTouchCallback tells when a drag or swipe starts and when it ends.
 */
public interface DraggableViewHolder {

    void onItemSelected();

    void onItemClear();
}
