package com.music.ampxnative;

import android.os.Environment;

/**
 * The app's data folder on external storage (log.txt, AmpxLog.trace) and its art cache folders.
 */
public class AppConfig {

    public static final String APP_DATA_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.music.ampxnative";
    public static final String ALBUMS_DIR = APP_DATA_DIR + "/albums";
    public static final String ARTISTS_DIR = APP_DATA_DIR + "/artists";
}
