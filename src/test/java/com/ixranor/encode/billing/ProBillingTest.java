/*
 * Drives the pro screen and the stored pro state through the real BillingManager. Where the store
 * is unavailable, the tests check the status text and analytics hits. Where a purchase is needed,
 * they call onPurchasesUpdated directly on a manager read from an activity's private field.
 * Analytics runs in dry-run mode, so each expected event is found by polling the log for the
 * tracker's would-have-sent line.
 */
package com.ixranor.encode.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.categoryselection.CategorySelectionActivity;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.sessionindex.SessionIndexActivity;
import com.ixranor.encode.util.PreferencesHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pro upgrade on the real billing client, which answers unavailable here, and the pro state that
 * purchase updates set and reset. Only the tests hand a listener a purchase.
 */
@RunWith(HostRunner.class)
public class ProBillingTest {

    /**
     * The application context; preferences read through it are the same ones the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. awaitHit depends on the log lines this mode writes.
     */
    @Before
    public void analyticsDryRun() {
        // Hits are logged, not sent.
        GoogleAnalytics.getInstance(context).setDryRun(true);
    }

    @Test
    public void goProFromDrawerReportsUnavailableStoreAndStaysUnpaid() {
        // Opens the tab screen so the drawer's go_pro entry can be tapped as a user would.
        CategorySelectionActivity tabs = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        NavigationView drawer = tabs.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.go_pro, 0);
        // ProActivity is built from the intent the tab activity started, which shows that the
        // drawer entry launches it.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();

        // Buy starts enabled because no purchase is recorded yet.
        assertTrue(pro.findViewById(R.id.pro_buy).isEnabled());
        pro.findViewById(R.id.pro_buy).performClick();
        // Lets the billing client's answer arrive. It reports BILLING_UNAVAILABLE here, which sets
        // the error status checked next.
        ShadowLooper.idleMainLooper();
        assertEquals(pro.getString(R.string.pro_error_unavailable),
                ((TextView) pro.findViewById(R.id.pro_status)).getText().toString());
        assertFalse(PreferencesHelper.isEndUser(context));
        awaitHit("ea=purchase_flow_start");
        // The label carries the numeric response code, so the hit must contain the exact value of
        // BILLING_UNAVAILABLE.
        awaitHit("ea=other_purchase_err, ec=commerce, el=" + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);

        // Leaving without buying finishes the screen and is logged as a bailed purchase.
        pro.onBackPressed();
        assertTrue(pro.isFinishing());
        awaitHit("ea=bailed_purchase");
    }

    @Test
    public void proScreenReportsCancelAndPurchase() throws Exception {
        // Built with no intent: the screen does not need to be opened from the drawer.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        // Read by reflection from the private field, so the test can send results the unavailable
        // store never would.
        BillingManager billing = field(pro, "billingManager");
        TextView status = pro.findViewById(R.id.pro_status);

        // A cancel with a null purchase list must not throw; it only changes the status text and
        // logs the cancel.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals(pro.getString(R.string.pro_error_cancelled), status.getText().toString());
        awaitHit("ea=cancelled_purchase");

        pro.findViewById(R.id.pro_buy).performClick();
        // An OK result holding the pro product records the purchase, shows the purchased text and
        // disables the buy button.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchases("pro"));
        assertEquals(pro.getString(R.string.pro_purchased), status.getText().toString());
        assertFalse(pro.findViewById(R.id.pro_buy).isEnabled());
        assertTrue(PreferencesHelper.isEndUser(context));
        awaitHit("ea=purchased");
    }

    @Test
    public void proUserKeepsBeingToldSoWhenTheStoreIsUnavailable() {
        // The purchase is recorded before the screen opens, as if from an earlier session.
        PreferencesHelper.acceptOrder(context, "GPA.pro");
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        // After the unavailable answer arrives, the status still reads purchased: the stored state
        // wins over the store error, which is still logged below.
        ShadowLooper.idleMainLooper();
        assertEquals(pro.getString(R.string.pro_purchased),
                ((TextView) pro.findViewById(R.id.pro_status)).getText().toString());
        awaitHit("ea=other_purchase_err, ec=commerce, el=" + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    }

    @Test
    public void purchaseUpdatesSetAndResetProAndTheIndexFollows() throws Exception {
        CategorySelectionActivity tabs = Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        // The tab activity owns its own BillingManager, and its updates reach the index screen
        // only through the stored preferences.
        BillingManager billing = field(tabs, "billingManager");
        // The index is opened on js-arrays, whose first card shows a lock while no purchase is
        // recorded.
        Intent intent = SessionIndexActivity.createIntent(context, TopekaDatabaseHelper.getCategory(context, "js-arrays"));
        ActivityController<SessionIndexActivity> index = Robolectric.buildActivity(SessionIndexActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // Locked before any purchase.
        assertEquals(View.VISIBLE, lock(index));

        // The pro purchase is found among others. With "other" and "pro", the stored order id is
        // GPA.pro, following the purchases helper's naming.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchases("other", "pro"));
        assertTrue(PreferencesHelper.isEndUser(context));
        assertEquals("GPA.pro", PreferencesHelper.getOrderId(context));
        // The pause and resume let the index pick up the new state before the lock is checked.
        index.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, lock(index));
        // With pro recorded, tapping the header opens the content instead of the upgrade screen.
        header(index).performClick();
        assertEquals(ContentActivity.class.getName(),
                shadowOf(index.get()).getNextStartedActivity().getComponent().getClassName());

        // An update without the pro product resets it, an empty one too.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchases("other"));
        assertFalse(PreferencesHelper.isEndUser(context));
        assertNull(PreferencesHelper.getOrderId(context));
        // Recorded again by hand, so the next update has a purchase to reset.
        PreferencesHelper.acceptOrder(context, "GPA.pro");
        // purchases() with no arguments gives an empty, non-null list.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), purchases());
        assertFalse(PreferencesHelper.isEndUser(context));
        index.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, lock(index));
        // Locked again, the header sends the user to the upgrade screen.
        header(index).performClick();
        assertEquals(ProActivity.class.getName(),
                shadowOf(index.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Position 0 must already be bound, or findViewHolderForAdapterPosition returns null and this
     * throws NullPointerException.
     */
    private static View card(ActivityController<SessionIndexActivity> index) {
        RecyclerView list = index.get().findViewById(R.id.index);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int lock(ActivityController<SessionIndexActivity> index) {
        return card(index).findViewById(R.id.session_locked).getVisibility();
    }

    private static View header(ActivityController<SessionIndexActivity> index) {
        return card(index).findViewById(R.id.indexCardHeaderLayout);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Completed, acknowledged purchases of the given products, each with order id GPA.product. */
    private static List<Purchase> purchases(String... products) throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        for (String product : products) {
            purchases.add(new Purchase("{\"orderId\":\"GPA." + product + "\",\"productId\":\"" + product
                    + "\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":true}", "signature"));
        }
        return purchases;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Waits for the analytics worker to log a hit holding the given text. */
    private static void awaitHit(String text) {
        // A five-second deadline, polled every 50 ms, because the hit is logged off the test
        // thread.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                // The dry-run marker and the text must both appear in the same log line, as in a
                // hit logged with ea=purchased.
                if (item.msg.contains("Would have sent hit") && item.msg.contains(text)) {
                    return;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no analytics hit with " + text);
    }
}
