package com.music.ampxnative.util;

/**
 * An adapter whose rows ItemTouchCallback can move and swipe away.
 */
public interface DragAdapter {

    boolean onItemMoved(int fromPosition, int toPosition);

    void onItemRemoved(int position);
}
