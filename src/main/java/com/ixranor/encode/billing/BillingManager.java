/*
 * Wraps the store billing client for one screen. The constructor connects and then queries the
 * in-app purchases already held, and initiatePurchaseFlow looks up a product and opens the store's
 * buy screen. Every answer, from the connection, the purchase query, the product lookup or the
 * store's purchase callback, becomes a call on one BillingUpdatesListener. Purchases from both the
 * query and the purchase callback pass through handlePurchases, which keeps only completed ones
 * and acknowledges those not yet acknowledged. The owner must call destroy to end the connection.
 */
package com.ixranor.encode.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects to the store's billing client when created. Once connected it reports the purchases
 * the store holds, and it starts purchase flows. Only completed purchases are reported; they are
 * acknowledged to the store when they are not yet.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Receives the billing client's answers on the main thread.
     */
    public interface BillingUpdatesListener {

        /**
         * Called when the store service drops the connection; nothing here reconnects until
         * initiatePurchaseFlow finds the client not ready.
         */
        void onBillingClosed();

        /**
         * Called after every successful connection, including the reconnect that
         * initiatePurchaseFlow makes, so it can run more than once.
         */
        void onBillingSetup();

        /**
         * The completed purchases the store holds; an empty list when there are none.
         */
        void onPurchasesUpdated(List<Purchase> purchases);

        /**
         * A BillingClient.BillingResponseCode.
         */
        void onBillingError(int responseCode);

        /**
         * Follows onPurchasesUpdated once the purchases held at connection time are reported.
         */
        void onPurchasesRestored();
    }

    /**
     * The screen the client is built with and the store's purchase screen is opened from.
     */
    private final Activity activity;

    private final BillingUpdatesListener listener;

    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Held purchases can only be queried after setup succeeds, so the query waits in the
        // connection callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases();
            }
        });
    }

    /**
     * Connects to the store; once set up, tells the listener and runs the given request. A failed
     * setup is reported through onBillingError.
     */
    private void startServiceConnection(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On failure onConnected never runs, so a launchPurchaseFlow waiting on a
                // reconnect does not happen and only the error code reaches the listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BillingManager.this.listener.onBillingSetup();
                    onConnected.run();
                } else {
                    BillingManager.this.listener.onBillingError(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                BillingManager.this.listener.onBillingClosed();
            }
        });
    }

    private void queryPurchases() {
        // Only one-time in-app products are queried, not subscriptions.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(purchases);
                    // Comes after handlePurchases, so the listener already has the purchase list,
                    // possibly empty, when told the restore is done.
                    listener.onPurchasesRestored();
                } else {
                    listener.onBillingError(billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * Looks the product up in the store and opens the store's purchase screen for it. The result
     * arrives through onPurchasesUpdated or onBillingError. When the client is not connected (the
     * store was unavailable or the connection dropped), it connects again first.
     */
    public void initiatePurchaseFlow(final String productId) {
        if (!billingClient.isReady()) {
            startServiceConnection(new Runnable() {
                @Override
                public void run() {
                    launchPurchaseFlow(productId);
                }
            });
            return;
        }
        launchPurchaseFlow(productId);
    }

    private void launchPurchaseFlow(String productId) {
        // One product id is requested, so at most one SkuDetails is expected back.
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onBillingError(billingResult.getResponseCode());
                } else if (skuDetails == null || skuDetails.isEmpty()) {
                    listener.onBillingError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                } else {
                    final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails.get(0))
                            .build();
                    // The returned result only tells whether the store screen opened; what the
                    // user does there arrives later through onPurchasesUpdated.
                    final BillingResult launchResult = billingClient.launchBillingFlow(activity, flowParams);
                    if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        listener.onBillingError(launchResult.getResponseCode());
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled purchase also lands here and goes on as USER_CANCELED through
        // onBillingError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            listener.onBillingError(billingResult.getResponseCode());
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        // Pending purchases are left out and not acknowledged, so a list of only pending purchases
        // reaches the listener as an empty list.
        final List<Purchase> completed = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                completed.add(purchase);
                if (!purchase.isAcknowledged()) {
                    // Acknowledging runs in the background; the purchase is already in the list
                    // reported below whether or not it succeeds.
                    acknowledge(purchase);
                }
            }
        }
        listener.onPurchasesUpdated(completed);
    }

    /**
     * The store refunds purchases that are not acknowledged within three days.
     */
    private void acknowledge(Purchase purchase) {
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // On failure the purchase stays unacknowledged, so the next query or purchase
                // update tries again.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onBillingError(billingResult.getResponseCode());
                }
            }
        });
    }

    public void destroy() {
        // Ends the connection that the constructor started; ProActivity calls this from onDestroy.
        billingClient.endConnection();
    }
}
