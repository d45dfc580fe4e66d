/*
 * Holds one shared Google Analytics tracker for the app, built on first request from the global
 * tracker resource and then returned on every later call.
 */
package com.ixranor.encode.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixranor.encode.R;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    /**
     * Synchronized, so two threads asking at once cannot both build a tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }

        return tracker;
    }
}
