/*
 * Callback for a tap or a long press on a row at a position.
 */
package com.music.ampxnative.util;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View itemView, int pos);
    void onItemLongClick(View itemView, int pos);
}
