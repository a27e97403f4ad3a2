// Stand-in for the permissions-wrapper library (lolodev.permissionswrapper), which no registry
// serves here. request(): if every permission is already granted, onGrant() is called at once.
// Otherwise the system dialog is asked for with ActivityCompat.requestPermissions, and since the
// stand-in cannot see the activity's result callback, it checks again when the activity next
// resumes: all granted -> onGrant(); still missing after the activity has been paused (the dialog
// was shown and answered) -> onDenied(first missing permission). The rationale text and the
// "go to settings" flag are accepted and stored but not shown.
package lolodev.permissionswrapper.wrapper;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lolodev.permissionswrapper.callback.OnRequestPermissionsCallBack;

public class PermissionWrapper {
    private static final int REQUEST_CODE = 0x5157;

    private final Activity activity;
    private final String[] permissions;
    private final String rationale;
    private final boolean goSettings;
    private final OnRequestPermissionsCallBack callBack;

    private PermissionWrapper(Builder builder) {
        activity = builder.activity;
        permissions = builder.permissions;
        rationale = builder.rationale;
        goSettings = builder.goSettings;
        callBack = builder.callBack;
    }

    public void request() {
        if (firstMissing() == null) {
            if (callBack != null) {
                callBack.onGrant();
            }
            return;
        }
        activity.registerActivityLifecycleCallbacks(new ResultWatcher());
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    private String firstMissing() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return permission;
            }
        }
        return null;
    }

    /** Re-checks the permissions on the activity's resumes after the request. */
    private class ResultWatcher implements Application.ActivityLifecycleCallbacks {
        private boolean pausedSinceRequest;

        @Override
        public void onActivityPaused(Activity a) {
            pausedSinceRequest = true;
        }

        @Override
        public void onActivityResumed(Activity a) {
            String missing = firstMissing();
            if (missing != null && !pausedSinceRequest) {
                return; // resumed before the dialog had a chance to be answered
            }
            activity.unregisterActivityLifecycleCallbacks(this);
            if (callBack == null) {
                return;
            }
            if (missing == null) {
                callBack.onGrant();
            } else {
                callBack.onDenied(missing);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            activity.unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private String rationale;
        private boolean goSettings;
        private OnRequestPermissionsCallBack callBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder addPermissionRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder addPermissionsGoSettings(boolean goSettings) {
            this.goSettings = goSettings;
            return this;
        }

        public Builder addRequestPermissionsCallBack(OnRequestPermissionsCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public PermissionWrapper build() {
            return new PermissionWrapper(this);
        }
    }
}
