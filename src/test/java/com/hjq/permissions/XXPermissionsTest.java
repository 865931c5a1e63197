package com.hjq.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {

    @Test
    public void grantedOnlyAfterTheUserGrantsTheRequest() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        String fine = Manifest.permission.ACCESS_FINE_LOCATION, coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        List<String> heard = new ArrayList<>();
        XXPermissions.with(activity).permission(fine, coarse).request((permissions, all) -> heard.add(all + "" + permissions));
        assertFalse(XXPermissions.isGranted(activity, fine, coarse));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(fine);
        assertFalse(XXPermissions.isGranted(activity, fine, coarse));
        shadowOf(activity.getApplication()).grantPermissions(coarse);
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {granted, granted});

        assertTrue(XXPermissions.isGranted(activity, fine, coarse));
        assertEquals(List.of("true[" + fine + ", " + coarse + "]"), heard);
    }
}
