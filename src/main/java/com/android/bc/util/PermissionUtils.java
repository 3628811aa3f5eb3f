/*
 * Maps a request code to the Android runtime permissions it needs, requests only those not yet
 * granted, and turns the system's answer into a granted or denied callback. The flow starts with
 * requestPermission, which calls back at once when nothing is missing; otherwise the activity's
 * onRequestPermissionsResult must pass its arguments on to requestPermissionsResult with the same
 * request code.
 */
package com.android.bc.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by request code: 0 = microphone, 1 = camera, 2 = storage.
 */
public class PermissionUtils {
    private static final int CODE_RECORD_AUDIO = 0;
    private static final int CODE_CAMERA = 1;
    private static final int CODE_STORAGE = 2;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    /**
     * Codes outside 0 to 2 yield an empty array, which the callers treat as nothing to request, so
     * such a code counts as granted.
     */
    private static String[] getRequestCodePermissions(int requestCode) {
        switch (requestCode) {
            case CODE_RECORD_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case CODE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CODE_STORAGE:
                // The app's folders are in its own external files dir, which needs no permission from Android 10 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new String[0];
                }
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    private static String[] getDeniedPermissions(Activity activity, int requestCode) {
        List<String> deniedPermissions = new ArrayList<>();
        // checkSelfPermission exists only from API 23, and earlier versions grant permissions at
        // install time, so below that the list stays empty and every code counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : getRequestCodePermissions(requestCode)) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions.toArray(new String[0]);
    }

    /** True if already granted (grant told at once); otherwise requested, answered in onRequestPermissionsResult. */
    public static boolean requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        String[] deniedPermissions = getDeniedPermissions(activity, requestCode);
        if (deniedPermissions.length == 0) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
            return true;
        }

        activity.requestPermissions(deniedPermissions, requestCode);
        return false;
    }

    public static boolean checkAndRequestPermission(Activity activity, int requestCode) {
        return requestPermission(activity, requestCode, null);
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults, PermissionGrant grant) {
        // Starting from length > 0 makes an empty result, which Android gives when the request is
        // interrupted, count as denied.
        boolean isAllGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }

        if (isAllGranted) {
            // grant is used without a null check here, so callers must pass one. Example: storage
            // below Android 10 asks for two permissions; results of granted then denied set
            // isAllGranted to false and lead to onPermissionDenied.
            grant.onPermissionGranted(requestCode);
        } else {
            grant.onPermissionDenied(requestCode);
        }
    }
}
