/*
 * Cancel button of the sleep dialog: closes the dialog without setting or changing any timer.
 */
package com.music.ampxnative.fragments;

import android.app.Dialog;
import android.view.View;

class SleepCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final BaseFragment owner;

    SleepCancelListener(BaseFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
