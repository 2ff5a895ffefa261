/*
 * Two text views of one file row, kept as view tag by FileListAdapter.
 */
package com.music.ampxnative.adapter;

import android.widget.TextView;

class FileItemHolder {

	TextView title;
    TextView subTitle;

}
