// Stand-in for the permissions-wrapper library (lolodev.permissionswrapper), which no registry
// serves here: told once whether all requested permissions were granted.
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    /** Called with the first permission that is still not granted. */
    void onDenied(String permission);
}
