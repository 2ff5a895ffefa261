/*
 * Shows a splash screen, ensures write access to external storage, then prepares the app's data
 * folders and files before opening the main screen. From Android M on, a missing permission is
 * requested through Nammu. Setup then waits for permissionCallback, whose result arrives through
 * onRequestPermissionsResult. Once setup finishes, MainActivity is started after 550 ms and the
 * splash finishes. A refused permission either leads to a dialog offering to ask again or closes
 * the app after a two second toast.
 */
package com.music.ampxnative.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.music.ampxnative.AppConfig;
import com.music.ampxnative.R;
import com.music.ampxnative.util.ChangelogHelper;
import com.music.ampxnative.util.FileHelper;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class SplashActivity extends AppCompatActivity {
	
    String externalDataPath = Environment.getExternalStorageDirectory()+"/Android/data/com.music.ampxnative";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Nammu is set up with the application context before any of its permission calls below.
        Nammu.init(getApplicationContext());

        // Decides whether setup runs now or is left to the permission callback.
        boolean shouldContinue=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If this check fails, setup waits, and initAppFiles then runs only from
            // permissionCallback.permissionGranted().
            if (!Nammu.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
               Nammu.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
            else {
                shouldContinue=true;
            }
        } else {
            // Below Android M, storage permission is granted at install, so setup goes straight
            // on.
            shouldContinue=true;
        }
        if(shouldContinue){
            initAppFiles();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the splash, so setup
        // and its pending launch are not cut short.
        moveTaskToBack(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs either from onCreate or from permissionCallback.permissionGranted(). Each step checks before it
     * creates, so a second run does no harm.
     */
    final void initAppFiles() {
        FileHelper fileHelper = new FileHelper();
        if(!fileHelper.dirExists(AppConfig.APP_DATA_DIR)){
            fileHelper.makeDir(new File(AppConfig.APP_DATA_DIR));
        }

        if(!fileHelper.dirExists(AppConfig.ALBUMS_DIR)){
            fileHelper.makeDir(new File(AppConfig.ALBUMS_DIR));
        }

        // An old log.txt is removed on every start, while AmpxLog.trace is created only when
        // missing and so is kept between starts.
        if(fileHelper.fileExists(AppConfig.APP_DATA_DIR + "/log.txt")){
            new File(AppConfig.APP_DATA_DIR + "/log.txt").delete();
        }

        if(!fileHelper.fileExists(AppConfig.APP_DATA_DIR + "/AmpxLog.trace")){
            fileHelper.createFile(AppConfig.APP_DATA_DIR + "/AmpxLog.trace");
        }

        if(!fileHelper.dirExists(AppConfig.ARTISTS_DIR)){
            fileHelper.makeDir(new File(AppConfig.ARTISTS_DIR));
        }

        ChangelogHelper.storeChangelogFlag(this);

        // This method will be executed once the timer is over
        // Start your app main activity
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // After 550 ms MainActivity is started and the splash is finished, so going back
                // from the main screen does not return here.
                openMainActivity();

                // close this activity
                finish();

                // Asks the runtime for a garbage collection once the splash is done; the runtime
                // may ignore the request.
                System.gc();
            }
        }, 550);
    }

    /**
     * permissionGranted() completes the deferred setup. permissionRefused() either offers to ask again or closes the app.
     */
    final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            initAppFiles();
        }

        @Override
        public void permissionRefused() {
            // When shouldShowRequestPermissionRationale returns true for the permission a dialog is shown; otherwise the app
            // closes at once.
            if(Nammu.shouldShowRequestPermissionRationale(SplashActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                new MaterialDialog.Builder(SplashActivity.this)
                        .title("Warning")
                        .content("This permission is necessary and is required to read the songs from your storage." +
                                "Denying it may stop the app." +
                                "Do you want to continue")
                        .positiveText("Agree")
                        .negativeText("Disagree")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                // Asks again with the same callback, so a grant runs initAppFiles
                                // and another refusal comes back here.
                                Nammu.askForPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,permissionCallback);
                            }
                        })

                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                Toast.makeText(SplashActivity.this,"The app will now close",Toast.LENGTH_LONG).show();
                                // This method will be executed once the timer is over
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Finishing 2000 ms later keeps the splash on screen while
                                        // the toast shows.
                                        finish();
                                    }
                                }, 2000);
                            }
                        })
                        .show();
            }else {
                // Reached when no rationale is due, for example after the user chose not to be
                // asked again; the app closes without asking.
                Toast.makeText(SplashActivity.this,"The app will now close",Toast.LENGTH_LONG).show();
                // This method will be executed once the timer is over
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                }, 2000);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        // Passes the system result to Nammu, which then calls permissionGranted or
        // permissionRefused. Without this call, neither method runs.
        Nammu.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * Only starts MainActivity; the caller finishes the splash.
     */
    final void openMainActivity(){
        // Start your app main activity
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }
}
