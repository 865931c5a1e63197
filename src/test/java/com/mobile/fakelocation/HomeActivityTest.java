/*
 * Smoke test checking that the app runs under MainApplication and that AppRuntime already has an
 * app context before any activity. It then checks that HomeActivity comes up with three tabs.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.runtime.AppRuntime;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsTheTabBarThroughMainApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // Must work without an activity, since NotificationChannels.createChannels reads it with
        // no Context passed in.
        assertNotNull(AppRuntime.getAppContext());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertNotNull(tabs);
        assertEquals(3, tabs.getTabCount());
        // the start asks for location, which the map tabs wait for
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].contains("LOCATION"));
    }
}
