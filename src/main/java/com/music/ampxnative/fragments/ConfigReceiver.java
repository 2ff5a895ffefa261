/*
 * Turns the CONFIG_CHANGED_ACTION broadcast into a relayout call on its fragment, using the
 * configuration that fragment stored. Other actions are ignored, and so is a fragment that has
 * stored no configuration.
 */
package com.music.ampxnative.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConfigReceiver extends BroadcastReceiver {
    final BaseFragment owner;

    ConfigReceiver(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && BaseFragment.CONFIG_CHANGED_ACTION.equals(intent.getAction())) {
            if (owner.configuration != null) {
                owner.relayout(owner.configuration);
            }
        }
    }
}
