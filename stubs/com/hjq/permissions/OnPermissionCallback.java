package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's OnPermissionCallback: hears which of the requested
 * permissions were granted (allGranted: all of them) and which were denied.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
