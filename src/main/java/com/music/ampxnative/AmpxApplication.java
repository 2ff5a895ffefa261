package com.music.ampxnative;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The application: sets up the image loader once per process and records each crash for
 * MainActivity's crash report.
 */
public class AmpxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // commit(), not apply(): the process ends right after this.
                SharedPreferences prefs = getSharedPreferences("ampx.product.tour", Context.MODE_PRIVATE);
                prefs.edit()
                        .putBoolean("ampx.product.crash", true)
                        .putInt("ampx.product.crash_times", prefs.getInt("ampx.product.crash_times", 0) + 1)
                        .commit();
                try {
                    PrintWriter writer = new PrintWriter(new FileWriter(AppConfig.APP_DATA_DIR + "/AmpxLog.trace", true));
                    ex.printStackTrace(writer);
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The previous handler ends the process as it would have without this one.
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
