/*
 * OK button of the sleep dialog. It turns the hours and minutes bars into seconds and, if the
 * total is not zero, sets the sleep timer in milliseconds, shows a confirmation and closes the
 * dialog. A total of zero only shows an error and keeps the dialog open.
 */
package com.music.ampxnative.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.music.ampxnative.R;
import com.music.ampxnative.util.MusicUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class SleepConfirmListener implements View.OnClickListener {
    final DiscreteSeekBar hoursBar;
    final DiscreteSeekBar minutesBar;
    final Context context;
    final Dialog dialog;
    final BaseFragment owner;

    SleepConfirmListener(BaseFragment owner, DiscreteSeekBar hoursBar, DiscreteSeekBar minutesBar, Context context, Dialog dialog) {
        this.owner = owner;
        this.hoursBar = hoursBar;
        this.minutesBar = minutesBar;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int hours;
        int minutes;
        hours = hoursBar.getProgress();
        minutes = minutesBar.getProgress();
        // For example, 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds, passed on as
        // 5,400,000 ms; the largest setting, 60 and 60, gives 219,600,000 ms, which is within int
        // range.
        int time = (hours * 60 * 60) + (minutes * 60);
        if (time == 0) {
            Toast.makeText(context, context.getString(R.string.sleep_error), Toast.LENGTH_SHORT).show();
        } else {
            MusicUtils.setSleepTimer(time * 1000);
            Toast.makeText(context, context.getString(R.string.sleep_set), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
