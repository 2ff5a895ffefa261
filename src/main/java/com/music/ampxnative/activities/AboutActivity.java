/*
 * Builds an about screen with two lists, each fed to a FileListAdapter as a list of maps with
 * "title" and "sub_title" keys. One list covers the app, the license, the log email and the
 * changelog, and the other lists credits. The click listeners act on row positions, so the order
 * in which onCreate adds the maps must stay in step with their switch cases. The log email action
 * attaches a trace file from the app data directory, creating it first if it is missing, and sends
 * device details as the message body.
 */
package com.music.ampxnative.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.Config;
import com.music.ampxnative.AppConfig;
import com.music.ampxnative.R;
import com.music.ampxnative.adapter.FileListAdapter;
import com.music.ampxnative.util.ChangelogHelper;
import com.music.ampxnative.util.ExpandableHeightListView;
import com.music.ampxnative.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutActivity extends BaseThemedActivity {

    /**
     * Opens the page of the clicked credit entry
     */
    private AdapterView.OnItemClickListener creditClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String url = "";
            // Each case index must match the row order of creditFileItems built in onCreate. A
            // position with no case keeps the url empty and gets the toast below instead of a
            // browser intent.
            switch (position) {

                case 0:
                    url = "https://github.com/CyanogenMod/android_packages_apps_DSPManager";
                    break;
                case 1:
                    url = "https://github.com/google/material-design-icons";
                    break;
                case 2:
                    url = "https://designer.example";
                    break;
                case 3:
                    url = "https://github.com/FFmpeg/FFmpeg";
                    break;
            }

            // An empty url means there is no page for this row, so the user sees a short toast
            // and no view intent is started.
            if ("".equals(url)) {
                Toast.makeText(getBaseContext(), getString(R.string.credit_me_toast), Toast.LENGTH_SHORT).show();
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    };

    /**
     * Positions follow the add order of aboutFileItems: 1 opens the license dialog, 2 starts the
     * log email and 3 shows the changelog. Row 0, the app name and version, has no case, so
     * clicking it does nothing.
     */
    private AdapterView.OnItemClickListener aboutClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 1:
                    LicenseFragment.newInstance().show(getSupportFragmentManager(), "dialog");
                    break;

                case 2:
                    sendLogcatEmail();
                    break;
                case 3:
                    showChangelog();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        setSupportActionBar(toolbar);

        // The order of the add calls below fixes the row positions that aboutClickListener
        // switches on. Adding, removing or moving a row means renumbering its cases too.
        List<HashMap<String, String>> aboutFileItems = new ArrayList<>();

        // Build hash maps for list view
        HashMap<String, String> map = new HashMap<>();
        map.put("title", getString(R.string.app_name));
        map.put("sub_title", getString(R.string.version));
        aboutFileItems.add(map);

        map = new HashMap<>();
        map.put("title", getString(R.string.settings_open));
        map.put("sub_title", getString(R.string.settings_open_details));
        aboutFileItems.add(map);

        map = new HashMap<>();
        map.put("title", getString(R.string.settings_log));
        map.put("sub_title", getString(R.string.settings_log_usage));
        aboutFileItems.add(map);

        map = new HashMap<>();
        map.put("title", getString(R.string.settings_changelog));
        map.put("sub_title", getString(R.string.settings_changelog_details));
        aboutFileItems.add(map);

        ExpandableHeightListView about_list = (ExpandableHeightListView)findViewById(R.id.about_list);
        about_list.setExpanded(true);
        FileListAdapter about_adapter = new FileListAdapter(aboutFileItems);

        about_list.setAdapter(about_adapter);
        about_list.setOnItemClickListener(aboutClickListener);

        // These four rows take positions 0 to 3 in the order added, matching the URL cases in
        // creditClickListener.
        List<HashMap<String, String>> creditFileItems = new ArrayList<>();

        // Build hash maps for list view
        HashMap<String, String> credit = new HashMap<>();
        credit.put("title", getString(R.string.credit_cm));
        credit.put("sub_title", getString(R.string.credit_cm_about));
        creditFileItems.add(credit);

        credit = new HashMap<>();
        credit.put("title", getString(R.string.credit_aosp));
        credit.put("sub_title", getString(R.string.credit_aosp_about));
        creditFileItems.add(credit);

        credit = new HashMap<>();
        credit.put("title", getString(R.string.credit_alek));
        credit.put("sub_title", getString(R.string.credit_alek_about));
        creditFileItems.add(credit);

        credit = new HashMap<>();
        credit.put("title", getString(R.string.credit_ffmpeg));
        credit.put("sub_title", getString(R.string.credit_ffmpeg_about));
        creditFileItems.add(credit);


        ExpandableHeightListView credit_list = (ExpandableHeightListView)findViewById(R.id.credit_list);
        credit_list.setExpanded(true);
        FileListAdapter credit_adapter = new FileListAdapter(creditFileItems);

        credit_list.setAdapter(credit_adapter);

        // Both header labels take the theme engine's accent color for this activity's key. A
        // missing label view throws NullPointerException, which is caught and logged so the credit
        // click listener below is still attached.
        try {
            TextView aboutvlabel = (TextView) findViewById(R.id.about_string);
            TextView creditvlabel = (TextView) findViewById(R.id.credits_string);

            aboutvlabel.setTextColor(Config.accentColor(this, getATEKey()));
            creditvlabel.setTextColor(Config.accentColor(this, getATEKey()));
        }  catch (NullPointerException e) {
            e.printStackTrace();
        }

        credit_list.setOnItemClickListener(creditClickListener);
    }

    final void showChangelog() {
        ChangelogHelper.showChangelogDialog(this);
    }

    /**
     * Makes sure the trace file exists before it is attached, so the stream extra never points at
     * a missing path. The body lists OS version, API level, device, model, product and changelog
     * version, and ends with an empty "Error Description:" line for the user to fill in.
     */
    final void sendLogcatEmail() {
        FileHelper f_helper = new FileHelper();
        String log_path = AppConfig.APP_DATA_DIR + "/AmpxLog.trace";

        if(!f_helper.fileExists(log_path)){
            f_helper.createFile(log_path);
        }

        String body = "OS Version: " + System.getProperty("os.version") + "\n";
        body += "API Level: " + Build.VERSION.SDK_INT + "\n";
        body += "Device Name: " + Build.DEVICE + "\n";
        body += "Model:" + Build.MODEL + "\n";
        body += "Product: " + Build.PRODUCT + "\n";
        body += "App Version :" + ChangelogHelper.CHANGELOG_VERSION + "\n";
        body += "Error Description: \n";

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        String[] recipients = { "support@mail.example"};
        send.putExtra(Intent.EXTRA_EMAIL, recipients);
        send.putExtra(Intent.EXTRA_SUBJECT, "Logcat Ampx App");
        send.putExtra(Intent.EXTRA_TEXT, body);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(log_path)));
        // The chooser lets the user pick which app sends the message, titled with the email_action
        // string.
        startActivity(Intent.createChooser(send, getString(R.string.email_action)));
    }
}
