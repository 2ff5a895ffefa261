/*
 * Two text views of one row, kept as view tag by ThemedFileListAdapter.
 */
package com.music.ampxnative.adapter;

import android.widget.TextView;

class ThemedItemHolder {

    TextView title;
    TextView subTitle;

}
