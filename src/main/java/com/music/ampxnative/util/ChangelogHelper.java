/*
 * Decides when the changelog dialog appears, and shows it. storeChangelogFlag compares the version
 * saved in default shared preferences with CHANGELOG_VERSION and sets the changelog boolean.
 * showChangelogIfNeeded reads that boolean and opens the dialog, whose dismiss listener clears the
 * flag and saves the current version. storeChangelogFlag must run before showChangelogIfNeeded for
 * a new version to be noticed.
 */
package com.music.ampxnative.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.R;

/**
 * Keeps track of whether the changelog dialog should be shown for the current version.
 */
public class ChangelogHelper {
    /**
     * Compared with the saved version; any saved value other than this one turns the flag on. It
     * is not final, so it can be reassigned at runtime.
     */
    public static int CHANGELOG_VERSION = 1612235;

    public static void storeChangelogFlag(Context context){
        boolean enabled = false;
        // The default of 0 means that with no saved version the flag is set, as long as
        // CHANGELOG_VERSION is not 0.
        int last_changelog_version = PreferenceManager.getDefaultSharedPreferences(context).getInt("version", 0);
        if(last_changelog_version != CHANGELOG_VERSION){
            enabled = true;
        }
        if(enabled){
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("changelog", true).apply();
        }else{
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("changelog", false).apply();
        }
    }

    public static void showChangelogIfNeeded(AppCompatActivity c){
        boolean show = PreferenceManager.getDefaultSharedPreferences(c).getBoolean("changelog", false);
        if(show){
            showChangelogDialog(c);
        }
    }

    public static void showChangelogDialog(AppCompatActivity c){
        new MaterialDialog.Builder(c)
                .title("Changelog")
                .content("Version 0.0.9 beta\n" +
                        "Crash fix while clicking on a song \n" +
                        "Crash fix while closing the app \n" +
                        "Lots of other crash fixes \n" +
                        "Changes to playing 2 style screen \n" +
                        "Some fixes to volume bug \n" +
                        "Fixed issue of volume not gaining on notification \n" +
                        "Implemented auto volume control[WIP] \n" +
                        "Added Some Memory Optimizations")
                .positiveText(R.string.ok)
                .onPositive(new ChangelogOkListener())
                .dismissListener(new ChangelogDismissListener(c)).show();
    }
}
