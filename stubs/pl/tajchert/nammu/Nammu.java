package pl.tajchert.nammu;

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
public final class Nammu {

    private static final Map<Integer, PermissionCallback> pending = new HashMap<>();
    private static int nextRequestCode = 1;

    private Nammu() {
    }

    /** Init: nothing to keep, each call takes its activity. */
    public static void init(Context appContext) {
    }

    /** True when the permission is granted. */
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Calls back at once when granted; otherwise asks and keeps the callback for the result. */
    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.permissionGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /** True when the user refused before without asking never to be asked again. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** The forwarded result: permissionGranted() when all are granted, permissionRefused() otherwise (also when cancelled); unknown codes are ignored. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
