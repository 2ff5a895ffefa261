/*
 * Lets the user edit the album, artist, title, genre and disc tags of one audio file through the
 * music service, then writes album and title into MediaStore and asks for a media scan. The file
 * path arrives in the launching intent and is kept across recreation in the saved state. The
 * service is bound in onStart, and its connection callback opens the file and fills the fields
 * once. A save click writes all five values and commits, clearing pendingSave; if the activity is
 * destroyed while pendingSave is still set, onDestroy commits whatever the service holds.
 */
package com.music.ampxnative.activities;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.music.ampxnative.R;
import com.music.ampxnative.util.MusicUtils;
import com.music.ampxnative.util.ServiceToken;

public class MetaEditor extends BaseThemedActivity {

    EditText albumEdit, artistEdit, titleEdit, genreEdit, discEdit;
    /**
     * Path of the file being edited. It is the argument to the service's open call and also the
     * value matched against MediaStore's DATA column; it is read from the "Position" key of the
     * intent extras or of the saved state.
     */
    String songPath;
    /**
     * Starts true and is cleared by any save attempt, whether it succeeds or fails, and by
     * onDestroy's own commit. While it is true, onDestroy commits.
     */
    boolean pendingSave = true;
    /**
     * Set once the fields hold the file's tags, so a reconnect keeps what the user typed.
     */
    boolean fieldsLoaded;
    /**
     * Returned by bindToService in onStart and handed back to unbindFromService in onStop.
     */
    public ServiceToken serviceToken;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta);
        Toolbar toolbar = (Toolbar) findViewById(R.id.nested_toolbar_1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null bundle means a first launch, where the path comes from the intent; otherwise the
        // path and the load flag come from onSaveInstanceState.
        if(savedInstanceState == null){
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // The launching intent must carry extras. getExtras returns null when there are none,
            // and this line would then throw.
            songPath = extras.getString("Position");
        }else{
            songPath = (String) savedInstanceState.getSerializable("Position");
            // Restoring the flag makes the reconnect in onStart skip reloading, so the text the
            // EditTexts restore themselves is kept.
            fieldsLoaded = savedInstanceState.getBoolean("fieldsLoaded");
        }

        albumEdit = (EditText) findViewById(R.id.edit_album);
        artistEdit = (EditText) findViewById(R.id.edit_artist);
        titleEdit = (EditText) findViewById(R.id.edit_title);
        genreEdit = (EditText) findViewById(R.id.edit_genre);
        discEdit = (EditText) findViewById(R.id.edit_disc);

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the service is bound and the fields are loaded from it, a click does
                // nothing and shows no toast.
                if(MusicUtils.service != null && fieldsLoaded){
                    // The order of these keys must match the order of the EditTexts below and the
                    // keys in onServiceConnected.
                    String[] keys = {"album", "artist", "title", "genre", "disc_no"};
                    try {
                        // The service closes the file after each commit, so each save opens it.
                        MusicUtils.service.open(songPath);
                        MusicUtils.service.setValue(keys[0], albumEdit.getText().toString());
                        MusicUtils.service.setValue(keys[1], artistEdit.getText().toString());
                        MusicUtils.service.setValue(keys[2], titleEdit.getText().toString());
                        MusicUtils.service.setValue(keys[3], genreEdit.getText().toString());
                        MusicUtils.service.setValue(keys[4], discEdit.getText().toString());
                        MusicUtils.service.commitEdits();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The tags were not saved: MediaStore is left alone and no success shown.
                        pendingSave = false;
                        return;
                    }

                    // Cleared so onDestroy never commits a second time.
                    pendingSave = false;
                    // After the service has committed, the MediaStore row is updated directly so
                    // that album and title change at once for readers of MediaStore.
                    ContentResolver cr = getApplicationContext().getContentResolver();
                    ContentValues values = new ContentValues();
                    if (songPath != null && songPath.length() > 0) {
                        values.put(MediaStore.MediaColumns.DATA, songPath);
                    }
                    // Empty fields are left out, so MediaStore keeps its old album or title.
                    // Artist, genre and disc are never written here, only through the service.
                    if (albumEdit.getText() != null && albumEdit.getText().toString().length() > 0) {
                        values.put(MediaStore.Audio.AudioColumns.ALBUM, albumEdit.getText().toString());
                    }
                    if (titleEdit.getText() != null && titleEdit.getText().toString().length() > 0) {
                        values.put(MediaStore.Audio.AudioColumns.TITLE, titleEdit.getText().toString());
                    }
                    // With a non-empty path the set holds at least DATA, so the update runs. It
                    // matches rows whose DATA equals songPath; if no row matches, nothing changes.
                    if (values.size() > 0) {
                        cr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA + "=?", new String[]{songPath});
                    }
                    // Add song to media database
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                            songPath
                    }, null, null);
                    values.clear();

                    // Shown once the service commit has returned, whatever number of MediaStore
                    // rows the update touched.
                    Toast.makeText(getApplicationContext(), "Process has been completed successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A String is Serializable, so it is stored with putSerializable and read back with
        // getSerializable in onCreate.
        outState.putSerializable("Position", songPath);
        outState.putBoolean("fieldsLoaded", fieldsLoaded);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the editor without saving.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens songPath in the service and, the first time, loads every field from it. A null disc
     * value shows as "0".
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                MusicUtils.service.open(songPath);
                // The file is opened before this check, so every reconnect reopens it even when
                // the fields are already filled.
                if (fieldsLoaded) return;
                String[] keys = {"album", "artist", "title", "genre", "disc_no"};
                albumEdit.setText(MusicUtils.service.getValue(keys[0]));
                artistEdit.setText(MusicUtils.service.getValue(keys[1]));
                titleEdit.setText(MusicUtils.service.getValue(keys[2]));
                genreEdit.setText(MusicUtils.service.getValue(keys[3]));
                if (MusicUtils.service.getValue(keys[4]) == null) {
                    discEdit.setText("0");
                } else {
                    discEdit.setText(MusicUtils.service.getValue(keys[4]));
                }
                fieldsLoaded = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    @Override
    public void onStart() {
        // Binding in onStart and unbinding in onStop means every return to the foreground
        // reconnects. A reconnect opens the file again but keeps the text typed before.
        serviceToken = MusicUtils.bindToService(this, serviceConnection);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Unbinding here pairs with binding in onStart.
        MusicUtils.unbindFromService(serviceToken);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Commits any edits held by the service when the activity ends without a save; with no
        // service there is nothing to commit.
        if (pendingSave && MusicUtils.service != null){
            try {
                // Only commitEdits is called, with no setValue, so the service writes back
                // whatever it has pending for the file it opened.
                MusicUtils.service.commitEdits();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            pendingSave = false;
        }
        super.onDestroy();
    }

}
