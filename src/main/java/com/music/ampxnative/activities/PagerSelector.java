package com.music.ampxnative.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.music.ampxnative.R;

/**
 * Shows the queue layout with its nested toolbar as the action bar.
 */
public class PagerSelector extends  BaseThemedActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);
        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        setSupportActionBar(toolbar);
    }
}
