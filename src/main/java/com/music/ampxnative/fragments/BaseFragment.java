/*
 * Base for the music fragments: it adds the shared options menu (search, equalizer, sleep timer),
 * picks the theme name from preferences, and spreads configuration changes to fragments. On a
 * configuration change the fragment stores the new configuration and broadcasts
 * CONFIG_CHANGED_ACTION, and each registered ConfigReceiver then calls relayout on its fragment
 * with that fragment's stored configuration. Subclasses supply relayout, reload and configureMenu,
 * and configureMenu runs each time the menu is created, refreshed or themed.
 */
package com.music.ampxnative.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.music.ampxnative.R;
import com.music.ampxnative.activities.SearchResultsActivity;
import com.music.ampxnative.util.MusicUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public abstract class BaseFragment extends Fragment {
    public static final String CONFIG_CHANGED_ACTION = "ampx_config_changed";
    /**
     * Menu from the last onCreateOptionsMenu call; it stays null until then, so applyTheme and
     * refreshMenu skip the menu work.
     */
    Menu menu;
    /**
     * Last configuration seen by onConfigurationChanged; it is null until the first change, and
     * ConfigReceiver does nothing while it is null.
     */
    Configuration configuration;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the fragment's whole
     * life, not only while the fragment is visible.
     */
    private BroadcastReceiver configReceiver = new ConfigReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(CONFIG_CHANGED_ACTION);
        // The library-changed action also reaches ConfigReceiver, but its check lets only
        // CONFIG_CHANGED_ACTION through, so that action leads to no relayout.
        filter.addAction("com.music.ampxnative.state.libchanged");
        if (getActivity() != null) {
            getActivity().registerReceiver(configReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Pairs with the registration in onCreate, and both use the hosting activity as the
            // context.
            getActivity().unregisterReceiver(configReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // configureMenu runs before the menu is stored in the field, so subclasses must use the
        // menu they get as an argument.
        configureMenu(menu);
        this.menu = menu;
        MenuItem equalizer = menu.findItem(R.id.equalizer);
        if (equalizer != null) {
            // Spans the whole title, from index 0 to its length, in black, so the item text stays
            // black whatever the theme's text color.
            SpannableString spanString = new SpannableString(equalizer.getTitle());
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
            equalizer.setTitle(spanString);
        }
        MenuItem sleep = menu.findItem(R.id.sleep);
        if (sleep != null) {
            // Same full-length black span for the sleep item.
            SpannableString spanString = new SpannableString(sleep.getTitle());
            spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
            sleep.setTitle(spanString);
        }
        if (getActivity() != null) {
            // Recolors the overflow icon for the theme name read from preferences.
            ATE.themeOverflow(getActivity(), getThemeName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                if (this.getActivity() != null) {
                    Intent i = new Intent(getActivity(), SearchResultsActivity.class);
                    this.getActivity().startActivity(i);
                }
                return true;
            case R.id.grid_list_toggle:
                // The toggle changes no layout here; it only reruns configureMenu and rethemes the
                // overflow.
                applyTheme();
                return true;
            case R.id.equalizer:
                try {
                    MusicUtils.openEqualizer(getActivity());
                } catch (RemoteException | NullPointerException e1) {
                    e1.printStackTrace();
                }
                return true;
            case R.id.sleep:
                if (getActivity() != null) showSleepDialog(getActivity());
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the sleep-timer dialog. Two seek bars, hours and minutes, each run from 0 to 60 and
     * share one SleepSeekListener that rewrites the status line. OK goes to SleepConfirmListener
     * and Cancel goes to SleepCancelListener.
     */
    private void showSleepDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.sleep_timer);
        dialog.setTitle(context.getString(R.string.sleep));
        TextView mStatusText = (TextView) dialog.findViewById(R.id.text);
        // Starts the status text at zero hours and zero minutes to match both bars' starting
        // progress.
        mStatusText.setText(context.getString(R.string.sleep_time, "0", "0"));
        Button yesButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button noButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        yesButton.setText(android.R.string.ok);
        noButton.setText(android.R.string.cancel);
        DiscreteSeekBar hourSeek = (DiscreteSeekBar) dialog.findViewById(R.id.seek1);
        DiscreteSeekBar minuteSeek = (DiscreteSeekBar) dialog.findViewById(R.id.seek2);
        hourSeek.setMax(60);
        minuteSeek.setMax(60);
        hourSeek.setProgress(0);
        minuteSeek.setProgress(0);
        DiscreteSeekBar.OnProgressChangeListener listener = new SleepSeekListener(this, context, hourSeek, minuteSeek, mStatusText);
        hourSeek.setOnProgressChangeListener(listener);
        minuteSeek.setOnProgressChangeListener(listener);
        yesButton.setOnClickListener(new SleepConfirmListener(this, hourSeek, minuteSeek, context, dialog));
        noButton.setOnClickListener(new SleepCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration is stored before broadcasting so that this fragment's own receiver
        // finds it when the broadcast arrives.
        configuration = newConfig;
        Intent message = new Intent();
        message.setAction(CONFIG_CHANGED_ACTION);
        if (getActivity() != null) {
            getActivity().sendBroadcast(message);
        }
        super.onConfigurationChanged(newConfig);
    }

    public abstract void relayout(Configuration newConfig);

    /**
     * Maps the activity_theme preference, which is stored as a string, to a theme name: 0 gives
     * light, 1 gives dark and any other number gives black, so "2" gives black_theme. A missing,
     * non-numeric or non-string value leaves value at 0 and so gives light_theme.
     */
    public final String getThemeName() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.music.ampxnative.themes", Context.MODE_PRIVATE);
        int value = 0;
        if (sharedPreferences != null) {
            try {
                value = Integer.parseInt(sharedPreferences.getString("activity_theme", "0"));
            } catch (NumberFormatException | ClassCastException e) {
                e.printStackTrace();
            }
        }
        if (value == 0) {
            return "light_theme";
        } else if (value == 1) {
            return "dark_theme";
        } else {
            return "black_theme";
        }
    }

    public abstract boolean configureMenu(Menu menu);

    public void applyTheme() {
        // menu is null before the options menu is first created, and in that case only the
        // overflow is themed.
        if (menu != null) {
            configureMenu(menu);
        }
        if (getActivity() != null) ATE.themeOverflow(getActivity(), getThemeName());
    }

    public abstract void reload();

    public void refreshMenu() {
        if (menu != null) {
            configureMenu(menu);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reruns configureMenu once the view exists, if the menu has already been created.
        refreshMenu();
    }
}
