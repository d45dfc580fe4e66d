/*
 * Drives the upgrade screen around one BillingManager. On connection the store reports the
 * purchases it holds: a "pro" purchase records its order and locks the button, while no pro
 * purchase despite a stored pro state resets that state. The buy button starts a flow whose
 * outcome comes back through the same listener, with purchases going to onPurchases and failures
 * to onError, which maps the store's codes to a message and an analytics event.
 */
package com.ixranor.encode.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixranor.encode.BaseActivity;
import com.ixranor.encode.R;
import com.ixranor.encode.analytics.AnalyticsApplication;
import com.ixranor.encode.analytics.CommerceEvents;
import com.ixranor.encode.util.PreferencesHelper;

import java.util.List;

/**
 * The upgrade screen. Its button starts the store purchase of the "pro" product; the outcome is
 * shown on screen and tracked through CommerceEvents.
 */
public class ProActivity extends BaseActivity {

    /**
     * The same id starts the store flow and picks the pro purchase out of those the store reports.
     */
    private static final String PRODUCT_PRO = "pro";

    private BillingManager billingManager;

    private CommerceEvents commerceEvents;

    private Button buyButton;

    private TextView statusView;

    /**
     * Set once the user presses buy, so purchases restored at connection time are not tracked as
     * new purchases.
     */
    private boolean purchaseStarted;

    /**
     * No new-task flag is set, so the context should be an Activity.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, ProActivity.class));
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void startPurchase() {
        purchaseStarted = true;
        statusView.setText("");
        commerceEvents.trackPurchaseFlowStart();
        billingManager.initiatePurchaseFlow(PRODUCT_PRO);
    }

    private void showPro() {
        buyButton.setEnabled(false);
        statusView.setText(R.string.pro_purchased);
    }

    /**
     * Every reported purchase that lists "pro" records its order id; a pending pro purchase never
     * gets here, since BillingManager drops it.
     */
    private void onPurchases(final List<Purchase> purchases) {
        boolean isPurchased = false;
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(PRODUCT_PRO)) {
                isPurchased = true;
                PreferencesHelper.acceptOrder(getApplicationContext(), purchase.getOrderId());
            }
        }
        if (isPurchased) {
            if (purchaseStarted) {
                commerceEvents.trackPurchased();
            }
            showPro();
        } else if (PreferencesHelper.isEndUser(this)) {
            // The store no longer holds the purchase (for example after a refund).
            PreferencesHelper.resetEndUserState(getApplicationContext());
            commerceEvents.trackRemoved();
        }
    }

    private void onError(final int responseCode) {
        // USER_CANCELED comes from BillingManager's purchase callback when the user backs out of
        // the store screen.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                commerceEvents.trackCancelledPurchase();
                statusView.setText(R.string.pro_error_cancelled);
                break;
            // Three connection failures share one message and one no-network event.
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                commerceEvents.trackNoNetwork();
                statusView.setText(R.string.pro_error_network);
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                commerceEvents.trackOtherPurchaseError(responseCode);
                statusView.setText(R.string.pro_error_unavailable);
                break;
            default:
                commerceEvents.trackOtherPurchaseError(responseCode);
                // Any other code is shown raw, formatted into pro_error_other.
                statusView.setText(getString(R.string.pro_error_other, responseCode));
                break;
        }
        if (PreferencesHelper.isEndUser(this)) {
            // A pro user is still told so; the store's error is only tracked.
            showPro();
        }
    }

    /**
     * Leaving before a purchase is counted as a bailed purchase.
     */
    private void trackBailed() {
        // Only onBackPressed calls this, so the back key and the toolbar's up button count as
        // bailing but leaving by other means does not.
        if (!PreferencesHelper.isEndUser(this)) {
            commerceEvents.trackBailedPurchase();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        setupToolbar();

        // The application object must be an AnalyticsApplication, or this cast fails.
        commerceEvents = new CommerceEvents(((AnalyticsApplication) getApplication()).getTracker());
        statusView = (TextView) findViewById(R.id.pro_status);
        buyButton = (Button) findViewById(R.id.pro_buy);
        // The purchase flow connects to the store again when it is not connected.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });
        // Before the store answers, a stored pro status already disables the button and shows the
        // purchased text.
        if (PreferencesHelper.isEndUser(this)) {
            showPro();
        }

        // Created after the views are found, since its callbacks write to buyButton and
        // statusView.
        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClosed() {
            }

            @Override
            public void onBillingSetup() {
                // Runs after each successful connection; the button stays off for pro users.
                buyButton.setEnabled(!PreferencesHelper.isEndUser(ProActivity.this));
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                onPurchases(purchases);
            }

            @Override
            public void onBillingError(int responseCode) {
                onError(responseCode);
            }

            @Override
            public void onPurchasesRestored() {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it is tracked the same way as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        trackBailed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Ends the store connection along with the screen.
        billingManager.destroy();
        super.onDestroy();
    }
}
