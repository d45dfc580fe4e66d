/*
 * Sends purchase-flow analytics events, one public method per stage or outcome of a purchase. Each
 * method builds a hit through one shared builder and sends it on the tracker passed in at
 * construction.
 */
package com.ixranor.encode.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class CommerceEvents {
    private Tracker tracker;
    private String category = "commerce";

    public CommerceEvents(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Every commerce hit has category "commerce" and value 1, so totals count occurrences; the
     * label is empty unless a method supplies one.
     */
    private Map<String, String> buildEvent(String action, String label) {
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(1L)
                .build();
    }

    public void trackPurchaseFlowStart() {
        tracker.send(buildEvent("purchase_flow_start", ""));
    }

    /**
     * The billing response code becomes the label, for example code 6 is sent as label "6".
     */
    public void trackOtherPurchaseError(int responseCode) {
        tracker.send(buildEvent("other_purchase_err", String.valueOf(responseCode)));
    }

    public void trackCancelledPurchase() {
        tracker.send(buildEvent("cancelled_purchase", ""));
    }

    public void trackNoNetwork() {
        tracker.send(buildEvent("no_network", ""));
    }

    public void trackBailedPurchase() {
        tracker.send(buildEvent("bailed_purchase", ""));
    }

    public void trackPurchased() {
        tracker.send(buildEvent("purchased", ""));
    }

    public void trackRemoved() {
        tracker.send(buildEvent("removed", ""));
    }
}
