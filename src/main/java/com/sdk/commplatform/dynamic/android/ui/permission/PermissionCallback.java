package com.sdk.commplatform.dynamic.android.ui.permission;

/**
 * The player's answer to the permission prompt shown before init.
 */
public interface PermissionCallback {
    /**
     * Also called at once, with no dialog, when every permission is already granted.
     */
    void confirmPermission();

    void refusePermission();
}
