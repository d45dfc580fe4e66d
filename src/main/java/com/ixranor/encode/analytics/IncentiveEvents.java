/*
 * Sends events in the "incentive" category, where the caller names the action and the tracker
 * comes from the constructor.
 */
package com.ixranor.encode.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class IncentiveEvents {
    private Tracker tracker;

    public IncentiveEvents(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Returns the unbuilt builder with value 1 and no label, so trackIncentive must call build()
     * before sending.
     */
    private HitBuilders.EventBuilder buildIncentiveEvent(String action) {
        return new HitBuilders.EventBuilder()
                .setCategory("incentive")
                .setAction(action)
                .setValue(1L);
    }

    public void trackIncentive(String action) {
        tracker.send(buildIncentiveEvent(action).build());
    }
}
