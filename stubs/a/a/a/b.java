package a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the runtime-permission helper: checks and asks for a permission and hands the
 * forwarded result to the pending callback.
 */
public final class b {

    private static final Map<Integer, c> pending = new HashMap<>();
    private static int nextRequestCode = 1;

    private b() {
    }

    /** Init: nothing to keep, each call takes its activity. */
    public static void a(Context appContext) {
    }

    /** True when the permission is granted. */
    public static boolean a(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Calls back at once when granted; otherwise asks and keeps the callback for the result. */
    public static void a(Activity activity, String permission, c callback) {
        if (a(activity, permission)) {
            callback.a();
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** True when the user refused before without asking never to be asked again. */
    public static boolean b(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** The forwarded result: a() when all are granted, b() otherwise (also when cancelled); unknown codes are ignored. */
    public static void a(int requestCode, String[] permissions, int[] grantResults) {
        c callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.a();
        } else {
            callback.b();
        }
    }
}
