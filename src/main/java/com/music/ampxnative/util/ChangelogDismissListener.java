/*
 * Runs whenever the changelog dialog is dismissed. It clears the changelog flag and stores the
 * current changelog version, so storeChangelogFlag keeps the flag off until CHANGELOG_VERSION
 * changes.
 */
package com.music.ampxnative.util;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

final class ChangelogDismissListener implements DialogInterface.OnDismissListener {

    final AppCompatActivity activity;

    ChangelogDismissListener(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("changelog", false).apply();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("version", ChangelogHelper.CHANGELOG_VERSION).apply();
    }
}
