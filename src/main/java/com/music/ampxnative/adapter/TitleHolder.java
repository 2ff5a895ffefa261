/*
 * Plain holder for a single title TextView, with no behavior.
 */
package com.music.ampxnative.adapter;

import android.widget.TextView;

class TitleHolder {

	TextView title;
	
}
