package com.mobile.billing;

/**
 * These product ids must match the products set up on Google Play; subscriptionIds and inAppIds
 * are built from them.
 */
public class BillingConstants {

    public static boolean enabled;

    public static final String BASIC_SUBSCRIPTION = "basic_subscription";

    /**
     * Monthly subscription product id
     */
    public static final String MONTHLY_SKU = "locaedit_monthly_6.99";

    /**
     * Annual subscription product id
     */
    public static final String ANNUAL_SKU = "locaedit_annual";

    public static final String LIFETIME_SKU = "locaedit_lifetime";

    /** the https url for the subscriptions page on Google Play */
    public static final String SUBSCRIPTIONS_URL =
            "https://play.google.com/store/account/subscriptions";

    /**
     * Format arguments are the product id first, then the package name.
     */
    public static final String SUBSCRIPTION_SKU_URL_FORMAT =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
}
