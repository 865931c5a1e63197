/*
 * Robolectric tests of the account tab, the last tab of HomeActivity. Each row is tapped, the
 * Intent it started is read back from the shadow, and often that activity is built and driven too.
 * setUp clears the BillingClientLifecycle singleton and grants the location and notification
 * permissions before the activity exists. purchase() feeds a lifetime purchase into the billing
 * callback, moving a test from trial to premium. The tests cover outside screens (developer
 * options, mail, the privacy page), the PIN lock across app starts, the location settings as their
 * readers see them, and the buy row's labels.
 */
package com.mobile.fakelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.mobile.billing.BillingClientLifecycle;
import com.mobile.fakelocation.account.AboutActivity;
import com.mobile.fakelocation.pin.BlockPinActivity;
import com.mobile.fakelocation.pin.PinCodeActivity;
import com.mobile.fakelocation.search.bean.AddressBean;
import com.mobile.utils.base.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        // Cleared so each test starts without a purchase; otherwise the singleton would carry one
        // over from an earlier test.
        BillingClientLifecycle.instance = null;
        // Granted before HomeActivity is built, so its permission checks at start already find
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the account tab (the last tab of the home screen). */
    private void tap(int row) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The account tab is chosen by position, always the last tab, not by id.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        idle();
        // The idle before this lets the tab switch settle so the row can be clicked; the idle
        // after runs what the click posted.
        home.findViewById(row).performClick();
        idle();
    }

    private Intent started() {
        // Each call takes the next recorded Intent; it returns null when nothing was started since
        // the previous call.
        return shadowOf(home).getNextStartedActivity();
    }

    private void purchase() throws Exception {
        BillingClientLifecycle.getInstance(home).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(
                        "{\"productId\":\"locaedit_lifetime\",\"purchaseToken\":\"t\",\"acknowledged\":true}", "")));
        idle();
    }

    /**
     * Clicks each id in order inside the most recently shown dialog, for example a radio button
     * and then OK.
     */
    private void tapInDialog(int... ids) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : ids) dialog.findViewById(id).performClick();
    }

    @Test
    public void rowsOpenDeveloperOptionsMailAboutAndThePrivacyPage() {
        tap(R.id.account_developer_setting);
        // The developer row opens the system developer options screen directly.
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started().getAction());
        tap(R.id.account_feedback);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback goes out as an ACTION_SENDTO mailto intent whose subject is URL-encoded, with
        // %20 for each space.
        assertEquals("mailto:feedback@app-vendor.example?subject=Fake%20Location%20Feedback", mail.getDataString());

        tap(R.id.account_about);
        // The started Intent is handed to a freshly built AboutActivity so the screen it opens can
        // be tested.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started()).setup().get();
        TextView version = about.findViewById(R.id.text_version);
        assertEquals("V1.7.2.65", version.getText().toString());
        // A long press on the version text must show a dialog.
        version.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(R.id.account_policy);
        BrowserActivity page = Robolectric.buildActivity(BrowserActivity.class, started()).setup().get();
        // The privacy page opens in the in-app BrowserActivity under its own title, and its
        // WebView must refuse mixed content.
        assertEquals("Privacy policy", page.getSupportActionBar().getTitle());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://www.app-vendor.example/privacy-policy/", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void feedbackWithNoMailAppKeepsTheTab() {
        // checkActivities(true) makes startActivity throw when nothing can handle the intent, as
        // on a device with no mail app; the test then expects that nothing started and the home
        // activity keeps running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(R.id.account_feedback);
        assertNull(started());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pinIsBehindThePaywallAndLocksTheNextStart() throws Exception {
        // Without a purchase, the PIN row shows the paywall fragment and starts nothing.
        tap(R.id.account_pin);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNull(started());
        purchase();
        tap(R.id.account_pin);
        PinCodeActivity pin = Robolectric.buildActivity(PinCodeActivity.class, started()).setup().get();
        ((EditText) pin.findViewById(R.id.edit_text)).setText("1234");
        // Saving the 4-digit PIN finishes the PIN screen.
        pin.findViewById(R.id.button_save).performClick();
        assertTrue(pin.isFinishing());

        // A second HomeActivity plays the next app start; with a PIN saved, the first activity it
        // starts is the lock screen.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent lockIntent = shadowOf(next).getNextStartedActivity();
        BlockPinActivity lock = Robolectric.buildActivity(BlockPinActivity.class, lockIntent).setup().get();
        EditText code = lock.findViewById(R.id.edit_text);
        code.setText("4321");
        // A wrong PIN shows the Wrong PIN toast and leaves the lock open; the right PIN finishes
        // it.
        lock.findViewById(R.id.button_unlock).performClick();
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        code.setText("1234");
        lock.findViewById(R.id.button_unlock).performClick();
        assertTrue(lock.isFinishing());

        BlockPinActivity other = Robolectric.buildActivity(BlockPinActivity.class, lockIntent).setup().get();
        // The close button also finishes a second lock screen built from the same intent.
        other.findViewById(R.id.button_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void settingsAreWrittenForTheirReaders() {
        // Seeds one history entry so the clear row has something to remove.
        AddressHistoryCache.INSTANCE.addHistory(home, new AddressBean("a", "b", 1, 2, "", 0));
        tap(R.id.account_setting);
        LocationSettingsActivity settings =
                Robolectric.buildActivity(LocationSettingsActivity.class, started()).setup().get();
        ((SeekBar) settings.findViewById(R.id.seekbar_accuracy)).setProgress(30);
        ((SeekBar) settings.findViewById(R.id.seekbar_altitude)).setProgress(500);
        // The random switch is expected to move the fix away from the zero latitude of the blank
        // input Location.
        settings.findViewById(R.id.switch_random).performClick();
        // Unit is set to miles and decimals to 2, each chosen in a dialog and confirmed with
        // text_ok.
        settings.findViewById(R.id.layout_unit).performClick();
        tapInDialog(R.id.radio_miles, R.id.text_ok);
        settings.findViewById(R.id.layout_decimals).performClick();
        tapInDialog(R.id.radio_2, R.id.text_ok);
        settings.findViewById(R.id.layout_clear).performClick();

        // buildFakeLocation applies the saved settings, so the values set on screen show up in
        // this fix.
        Location fix = new MockLocationProvider(home).buildFakeLocation(new Location("gps"));
        // Bars were set to 30 and 500; the fix must read 31 and 501 within a tolerance of 1.
        assertEquals(31, fix.getAccuracy(), 1);
        assertEquals(501, fix.getAltitude(), 1);
        assertNotEquals(0, fix.getLatitude(), 0);
        // 1.609344 km is exactly one mile, so with miles chosen it prints as 1.0 mile.
        assertEquals("1.0 mile", DistanceFormatter.INSTANCE.formatDistance(1.609344f));
        // With 2 decimals chosen, 1.23456 prints as 1.23.
        assertEquals("1.23", DecimalFormatHelper.INSTANCE.formatValue(home, 1.23456));
        // The clear row emptied the seeded address history.
        assertTrue(AddressHistoryCache.INSTANCE.getHistory(home).isEmpty());
    }

    @Test
    public void buyShowsThePaywallUntilPurchasedAndTheLabelsFollow() throws Exception {
        tap(R.id.account_buy);
        // Before purchase, the buy row shows the paywall and the trial label stays visible.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_trial).getVisibility());
        purchase();
        // After purchase the labels swap: the VIP label shows and the trial label is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.text_trial).getVisibility());
        tap(R.id.account_buy);
        // Once premium is active, the buy row only shows a toast.
        assertEquals("Premium is active", ShadowToast.getTextOfLatestToast());
    }
}
