/*
 * Checks the SDK's permissions and, when any is missing, asks the player in a dialog that cannot
 * be cancelled before calling back. When all are already granted it calls confirmPermission at
 * once and shows nothing. Each button ends in one callback.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.R;

/**
 * Asks the player for the permissions the SDK uses; where they are all granted it confirms at
 * once.
 */
public class PermissionPrompt {
    static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static void show(final Activity activity, final PermissionCallback callback) {
        // granted starts true, and the &= keeps it true only while every entry checks as granted,
        // so one missing permission is enough to show the dialog.
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.confirmPermission();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.improve_experience_title)
                .setMessage(R.string.tv_improve_experience_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.tv_yes, (dialog, which) -> {
                    // requestPermissions only starts the system prompt and does not wait for its
                    // answer, so confirmPermission runs right after, whatever the player picks
                    // there; 0 is the request code.
                    activity.requestPermissions(PERMISSIONS, 0);
                    callback.confirmPermission();
                })
                .setNegativeButton(R.string.tv_no, (dialog, which) -> callback.refusePermission())
                .show();
    }
}
