package pl.tajchert.nammu;

/**
 * Stand-in for the runtime-permission helper's callback: permissionGranted() on grant, permissionRefused() on refusal.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
