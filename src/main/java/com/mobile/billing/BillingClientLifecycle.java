/*
 * Wraps a Google Play BillingClient in a lifecycle observer: onCreate builds the client and starts
 * connecting, onBillingSetupFinished then queries product details and owned purchases, and the
 * asynchronous callbacks publish their results through LiveData fields. Product detail responses
 * are merged into one map per product type, keyed by product id. Purchase lists from both the
 * purchase queries and purchase updates go through processPurchases, which publishes the list,
 * acknowledges unacknowledged purchases and signals that processing finished. Premium and access
 * checks read the last published purchase list. Callers share one instance from getInstance, built
 * on the application context.
 */
package com.mobile.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import app.region.RegionConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BillingClient Lifecycle is a BillingClient wrapper to connect to Google Play by BillingClient.
 * It also handles all the interactions with BillingClient (the Google Play component in the app).
 */
public class BillingClientLifecycle implements DefaultLifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {
    public static final String TAG = "BillingLifecycle";

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * half-constructed instance.
     */
    public static volatile BillingClientLifecycle instance;

    /**
     * The purchase event is observable. Only one observer will be notified.
     */
    public SingleLiveEvent<List<Purchase>> purchaseEvent = new SingleLiveEvent<>();

    /**
     * A SingleLiveEvent behind a MutableLiveData type, so only one observer is told each time
     * processPurchases finishes. It is posted at the end of every call, even when no list was
     * published.
     */
    public MutableLiveData<Boolean> processedEvent = new SingleLiveEvent<>();

    /**
     * Purchases are observable. This list will be updated when the Billing Library
     * detects new or existing purchases. All observers will be notified.
     */
    public MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();

    /**
     * ProductDetails for the known subscription and in-app products, keyed by product id.
     */
    public MutableLiveData<Map<String, ProductDetails>> subscriptionDetails = new MutableLiveData<>();
    /**
     * Holds one-time products. onProductDetailsResponse fills it only with entries whose type is
     * INAPP, so subscriptions never land here.
     */
    public MutableLiveData<Map<String, ProductDetails>> inAppDetails = new MutableLiveData<>();

    /**
     * Null until onCreate runs. queryProductDetails, queryPurchases, acknowledgePurchase,
     * launchBillingFlow and onDestroy all dereference it, so they need onCreate to have run first.
     */
    public BillingClient billingClient;

    /**
     * Whether a first purchase list has already been published.
     */
    public boolean initialPurchasesProcessed = false;

    /**
     * Known subscription product ids.
     */
    public static final List<String> subscriptionIds =
            Collections.unmodifiableList(new ArrayList<String>() {
                {
                    add(BillingConstants.MONTHLY_SKU);
                    add(BillingConstants.ANNUAL_SKU);
                }
            });

    /**
     * Known in-app product ids.
     */
    public static final List<String> inAppIds =
            Collections.unmodifiableList(new ArrayList<String>() {
                {
                    add(BillingConstants.LIFETIME_SKU);
                }
            });

    /**
     * Holds the application context when built through getInstance. The public constructor stores
     * whatever context it is given.
     */
    public Context context;

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param context Context. Can be application or activity context.
     */
    public static BillingClientLifecycle getInstance(Context context) {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (BillingClientLifecycle.class) {
                if (instance == null) {
                    // Uses the application context so the shared instance does not keep an
                    // Activity alive after it finishes.
                    instance = new BillingClientLifecycle(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public BillingClientLifecycle(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "ON_CREATE");
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // A freshly built client is not yet ready, so this starts the connection. Its result
        // arrives later in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Log.d(TAG, "ON_DESTROY");
        // Only a ready connection is ended. A client still connecting when the owner is destroyed
        // is left as it is.
        if (billingClient.isReady()) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    /**
     * ProductDetailsResponseListener
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                         @NonNull QueryProductDetailsResult productDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
            // Each of the two product queries answers separately, and each answer carries only one
            // type. Copying the current maps keeps what the other query already delivered.
            // Example: a SUBS answer with two products posts a subscription map of 2 and leaves
            // inAppDetails untouched; a later INAPP answer with one product posts an in-app map of
            // 1 without touching subscriptions.
            Map<String, ProductDetails> oldSubs = this.subscriptionDetails.getValue();
            Map<String, ProductDetails> newSubs = null;
            if (oldSubs == null) {
                newSubs = new HashMap<>();
            } else {
                // Builds a new map rather than changing the published one, so observers holding
                // the old map see no change until the new one is posted.
                newSubs = new HashMap<>(oldSubs);
            }

            Map<String, ProductDetails> oldInApp = this.inAppDetails.getValue();
            Map<String, ProductDetails> newInApp = null;
            if (oldInApp == null) {
                newInApp = new HashMap<>();
            } else {
                newInApp = new HashMap<>(oldInApp);
            }
            boolean foundSubs = false;
            boolean foundInApp = false;
            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
            if (productDetailsList != null) {
                for (ProductDetails productDetail : productDetailsList) {
                    // A product whose type is neither SUBS nor INAPP is dropped without notice.
                    if (productDetail.getProductType().equals(BillingClient.ProductType.SUBS)) {
                        foundSubs = true;
                        newSubs.put(productDetail.getProductId(), productDetail);
                    } else if (productDetail.getProductType().equals(BillingClient.ProductType.INAPP)) {
                        foundInApp = true;
                        newInApp.put(productDetail.getProductId(), productDetail);
                    }
                }
            }

            // Posts only if at least one product of that type came back, so an empty answer keeps
            // the earlier map and sends observers nothing. postValue is used because the callback
            // may run off the main thread.
            if (foundSubs)
                subscriptionDetails.postValue(newSubs);

            if (foundInApp)
                this.inAppDetails.postValue(newInApp);

        } else {
            // A failed query only logs, so both maps keep their previous values, or stay null if
            // nothing was ever posted.
            Log.e(TAG, "onProductDetailsResponse: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * PurchasesUpdatedListener when called either at app startup or after new purchase.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   List<Purchase> purchasesList) {
        // Only OK reaches processPurchases. A null list is passed as an empty list, so it takes
        // the non-null path.
        int responseCode =  billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (purchasesList == null) {
                    processPurchases(new ArrayList<>());
                } else {
                    processPurchases(purchasesList);
                }
                break;
            // Cancellation, already-owned and error codes only log. purchases stays unchanged and
            // processedEvent is not posted in these cases.
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            default:
                Log.e(TAG, "onPurchasesUpdated error: " + responseCode + " " + debugMessage);
        }
    }

    /**
     * Sends one request per product type, because each request list holds only SUBS or only INAPP
     * products. The two responses may arrive in either order, and both go to
     * onProductDetailsResponse.
     */
    public void queryProductDetails() {
        Log.d(TAG, "queryProductDetails");

        List<QueryProductDetailsParams.Product> subscriptionProducts = new ArrayList<>();
        for (String productId:subscriptionIds) {
            subscriptionProducts.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
            );
        }

        // Skips the request when the id list is empty. With the current constants the lists hold 2
        // and 1 ids.
        if (!subscriptionProducts.isEmpty()) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(subscriptionProducts).build();
            // Query the product detail asynchronously.
            // The result is returned in the onProductDetailsResponse listener.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }

        List<QueryProductDetailsParams.Product> nonSubscriptionProducts = new ArrayList<>();
        for (String productId:inAppIds) {
            nonSubscriptionProducts.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }

        if (!nonSubscriptionProducts.isEmpty()) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(nonSubscriptionProducts).build();
            // Query the product detail asynchronously.
            // The result is returned in the onProductDetailsResponse listener.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }
    }

    /**
     * Each of the two queries answers separately through processPurchases, so purchases holds the
     * latest non-empty list of one type, not the union. Example: SUBS returns [monthly], which is
     * published; INAPP then returns [], which is not published because the first list was already
     * handled; purchases stays [monthly]. If INAPP returned [lifetime] instead, it would replace
     * [monthly].
     */
    public void queryPurchases() {
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
            return;
        }
        Log.d(TAG, "queryPurchases: SUBS INAPP");

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                this
        );

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                this
        );
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        // The response code is not checked; the list is processed as given.
        processPurchases(list);
    }

    /**
     * The result of the acknowledgement is only logged. Nothing here retries it or updates
     * purchases afterwards.
     */
    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(params, result ->
                Log.d(TAG, "acknowledgePurchase: "+result.getResponseCode() + " "+result.getDebugMessage())
        );
    }

    /**
     * BillingClientStateListener
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
        // Product and purchase queries start only after a successful setup. Any other code is just
        // logged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready.
            // You can query product details and purchases here.
            queryProductDetails();
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only logs. In this class the connection is started again only by a later onCreate.
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    /**
     * Returns the client's response code for the launch. When the client is not ready it logs and
     * still calls launchBillingFlow, so the caller gets whatever code the client returns.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        return billingResult.getResponseCode();
    }

    /**
     * Returns "" when there are no purchases. Otherwise it returns the first product id of the
     * first purchase in the last published list.
     */
    public String getFirstPurchasedSku() {
        if (purchases.getValue() == null || purchases.getValue().isEmpty())
            return "";
        return purchases.getValue().get(0).getProducts().get(0);
    }

    /**
     * Users in a region that RegionConfig marks free count as premium with no purchase. hasAccess
     * does not include that case.
     */
    public boolean isPremium() {
        if (isTestUser())
            return true;
        return hasPurchases();
    }

    /**
     * Reads the LiveData's current value. postValue applies a new list only once the main thread
     * runs the posted update, so a read right after processPurchases can still see the previous
     * list.
     */
    public final boolean hasPurchases() {
        return !(purchases.getValue() == null || purchases.getValue().isEmpty());
    }

    public boolean hasAccess() {
        return hasPurchases();
    }

    public boolean isTestUser() {
        if (RegionConfig.INSTANCE.isFreeCountry(context))
            return true;
        return false;
    }

    /**
     * Publishes the purchase list, acknowledges new purchases and signals that processing is done.
     * An empty list is only published while no list has been published yet.
     */
    public final synchronized void processPurchases(List<Purchase> purchasesList) {
        // Synchronized because query and purchase-update callbacks can call this concurrently, and
        // they share the initialPurchasesProcessed flag. Example: a first call with [] sets the
        // flag and publishes an empty list. Later calls with [] publish nothing. A call with [p]
        // posts purchaseEvent and purchases. Every call still posts processedEvent.
        if (null != purchasesList) {
            Log.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)");
            // An empty list is published only as the very first result, so observers learn that
            // there are no purchases. Later empty results cannot wipe a list that was already
            // published.
            if (!purchasesList.isEmpty() || !initialPurchasesProcessed) {
                initialPurchasesProcessed = true;
                if (!purchasesList.isEmpty()) {
                    purchaseEvent.postValue(purchasesList);
                }
                this.purchases.postValue(purchasesList);
            }
            // Runs for every non-null list, including ones that were not published. The null
            // branch skips it because the loop cannot iterate null.
            acknowledgeUnacknowledgedPurchases(purchasesList);
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
            if (!initialPurchasesProcessed) {
                initialPurchasesProcessed = true;
                this.purchases.postValue(new ArrayList<>());
            }
        }

        // Posted on both branches, whether or not a list was published.
        processedEvent.postValue(true);
    }

    public final void acknowledgeUnacknowledgedPurchases(List<Purchase> purchasesList) {
        // Each unacknowledged purchase gets its own asynchronous acknowledge call. Acknowledged
        // purchases are skipped.
        for(Purchase purchase: purchasesList) {
            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase.getPurchaseToken());
            }
        }
    }
}
