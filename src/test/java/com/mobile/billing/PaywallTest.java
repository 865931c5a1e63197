/*
 * Robolectric tests of the paywall in HomeActivity. AccessGate.checkAccess refuses a protected
 * action without a purchase and shows a PurchaseDialogFragment under the tag dialog.
 * BillingClientLifecycle is a static singleton, so setUp clears it before building the activity;
 * each test then gets billing state bound to its own activity. The tests cover the single free use
 * granted by closing the paywall, a purchase closing the paywall and opening the gate, and the
 * subscription price shown on the paywall.
 */
package com.mobile.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.mobile.fakelocation.HomeActivity;
import com.mobile.fakelocation.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.Collections;

import access.AccessGate;
import app.region.RegionConfig;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    private HomeActivity activity;
    private BillingClientLifecycle billing;

    @Before
    public void setUp() {
        // Must come before the activity is built; otherwise getInstance would hand back the client
        // of an earlier test's activity.
        BillingClientLifecycle.instance = null;
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        billing = BillingClientLifecycle.getInstance(activity);
        // Runs whatever the activity and billing setup posted to the main looper before a test
        // begins.
        idle();
    }

    private void idle() {
        // Robolectric's paused main looper runs posted work only when idled, so the tests call
        // this after every action with delayed effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PurchaseDialogFragment paywall() {
        // Null while the paywall is not shown, so assertNull(paywall()) checks that it has closed.
        return (PurchaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** A protected action without a purchase: the gate stops it and shows the paywall. */
    private PurchaseDialogFragment gateStops() {
        assertFalse(AccessGate.checkAccess(activity));
        // Showing a DialogFragment is a pending transaction; executing it lets findFragmentByTag
        // see the paywall.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertNotNull(paywall());
        return paywall();
    }

    @Test
    public void closingThePaywallGrantsOneUseAndShowsTheTrialDialog() {
        assertTrue(RegionConfig.INSTANCE.isInitialized(activity));
        assertNotNull(billing.billingClient);
        assertFalse(billing.hasAccess());
        // Closing the paywall without buying dismisses it and shows the trial dialog, whose OK
        // button closes that dialog too.
        gateStops().requireView().findViewById(R.id.btn_close).performClick();
        idle();
        assertNull(paywall());
        Dialog trial = ShadowDialog.getLatestDialog();
        assertTrue(trial.isShowing());
        trial.findViewById(R.id.btn_ok).performClick();
        assertFalse(trial.isShowing());

        // The gate now lets one action through; once incrementFreeCount records that use, the next
        // check stops again and shows the paywall.
        assertTrue(AccessGate.checkAccess(activity));
        TrialManager.INSTANCE.incrementFreeCount(activity); // the action counts the use it let through
        gateStops();
    }

    @Test
    public void aPurchaseOpensTheGateAndClosesThePaywall() throws Exception {
        gateStops();
        // Plays Play Billing's purchase callback with response OK and a lifetime product built
        // from JSON with an empty signature.
        billing.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase(
                        "{\"productId\":\"locaedit_lifetime\",\"purchaseToken\":\"t\",\"acknowledged\":true}", "")));
        idle();
        assertNull(paywall());
        assertTrue(AccessGate.checkAccess(activity));
    }

    @Test
    public void subscriptionPriceReadsTheOffersFormattedPrice() throws Exception {
        PurchaseDialogFragment paywall = gateStops();
        // ProductDetails has no public constructor, so reflection builds one from JSON in the Play
        // Billing format.
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        // postValue delivers on the main looper, hence the idle() before reading the view; the
        // paywall should show the first pricing phase's formattedPrice unchanged, €39.99.
        billing.subscriptionDetails.postValue(Collections.singletonMap("locaedit_annual", details.newInstance(
                "{\"productId\":\"locaedit_annual\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerIdToken\":\"o\","
                        + "\"pricingPhases\":[{\"formattedPrice\":\"\u20ac39.99\",\"priceCurrencyCode\":\"EUR\",\"priceAmountMicros\":39990000}]}]}")));
        idle();
        TextView price = paywall.requireView().findViewById(R.id.tv_annual_price);
        assertEquals("\u20ac39.99", price.getText().toString());
    }
}
