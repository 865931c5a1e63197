package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the XXPermissions library, on Android's own API: isGranted checks through
 * ContextCompat.checkSelfPermission (SYSTEM_ALERT_WINDOW through Settings.canDrawOverlays);
 * request asks through the activity's result registry, runtime permissions with the system
 * dialog and the overlay permission with its settings screen, then reports to the callback.
 */
public final class XXPermissions {
    private static int requests;
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        // Throws ClassCastException for any other context, unlike XXPermissions, which also takes
        // other contexts.
        activity = (ComponentActivity) context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(permissions, true);
        } else if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // A list holding the overlay permission opens only its settings screen, so runtime
            // permissions in it are never asked for; XXPermissions asks for both.
            ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register(
                    "XXPermissions" + requests++, new ActivityResultContracts.StartActivityForResult(), result -> report(callback));
            launcher.launch(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
        } else {
            ActivityResultLauncher<String[]> launcher = activity.getActivityResultRegistry().register(
                    "XXPermissions" + requests++, new ActivityResultContracts.RequestMultiplePermissions(), result -> report(callback));
            launcher.launch(permissions.toArray(new String[0]));
        }
    }

    private void report(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        // doNotAskAgain is always false, whereas XXPermissions reports whether a denial is
        // permanent.
        if (!denied.isEmpty()) callback.onDenied(denied, false);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                    ? Settings.canDrawOverlays(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }
}
