/*
 * Keeps the sleep dialog's status line current. Both seek bars share this listener, and any change
 * formats the sleep_time string from the current progress of both bars.
 */
package com.music.ampxnative.fragments;

import android.content.Context;
import android.widget.TextView;

import com.music.ampxnative.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class SleepSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    final DiscreteSeekBar hoursBar;
    final DiscreteSeekBar minutesBar;
    final Context context;
    final BaseFragment owner;
    final TextView statusText;

    SleepSeekListener(BaseFragment owner, Context context, DiscreteSeekBar hoursBar, DiscreteSeekBar minutesBar, TextView statusText) {
        this.owner = owner;
        this.context = context;
        this.hoursBar = hoursBar;
        this.minutesBar = minutesBar;
        this.statusText = statusText;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // Reads both bars instead of the changed value, so moving either one shows both numbers;
        // hours at 1 and minutes at 30 give the arguments "1" and "30".
        String text = context.getString(R.string.sleep_time, String.valueOf(hoursBar.getProgress()), String.valueOf(minutesBar.getProgress()));
        statusText.setText(text);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}
