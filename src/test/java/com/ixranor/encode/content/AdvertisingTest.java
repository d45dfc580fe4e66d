/*
 * Checks when the content screen's presenter creates an interstitial: none for the first session,
 * one after a move to the next session for an unpaid user, the same object kept on later moves,
 * and none at all once a pro order is accepted. The tests drive the screen through
 * categoryHistory.moveNext and exitSession. They wait out the presenter's delay with real sleeps
 * followed by draining the main looper. They read the presenter's private store by reflection and
 * count "Ads" log lines to see requests and show attempts.
 */
package com.ixranor.encode.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.content.advertising.AdvertisingStore;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Interstitials on the content screen, with the real ads SDK (it never fills here). Screens of
 * earlier tests may still load their own ads in the background, so each test looks at its own
 * screen's store.
 */
@RunWith(HostRunner.class)
public class AdvertisingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneAdLoadsAfterSessionChangeForUnpaidUser() throws Exception {
        // A fresh screen per test, since screens of earlier tests keep their own stores.
        ContentActivity content = open();
        // The first session does not load an ad.
        awaitSessionDelay();
        assertNull(ad(content));

        content.categoryHistory.moveNext();
        // The ad is created only after the delay, so this polls at most 10 times, about 13
        // seconds, and stops as soon as one appears.
        for (int waited = 0; ad(content) == null && waited < 10; waited++) {
            awaitSessionDelay();
        }
        Object ad = ad(content);
        assertNotNull(ad);
        // At least one rather than exactly one, because earlier screens may log requests under the
        // same tag.
        assertTrue(adLogs("Starting ad request.") >= 1);
        content.categoryHistory.moveNext();
        awaitSessionDelay();
        // A further session change keeps the existing object instead of creating a second ad.
        assertSame(ad, ad(content));

        // Leaving: the ad has not loaded, so nothing is shown and the screen closes.
        content.exitSession();
        assertTrue(content.isFinishing());
        // No log line about an unloaded interstitial, so closing with an unfilled ad goes straight
        // to finishing.
        assertEquals(0, adLogs("The interstitial has not loaded."));
    }

    @Test
    public void noAdForProUser() throws Exception {
        // Stored in preferences before the screen opens, so the presenter already sees a pro user
        // at start.
        PreferencesHelper.acceptOrder(context, "GPA.pro");
        ContentActivity content = open();
        content.categoryHistory.moveNext();
        awaitSessionDelay();
        assertNull(ad(content));
        content.exitSession();
        assertTrue(content.isFinishing());
    }

    private ContentActivity open() {
        // Category "numbers" from position 0; setup runs the activity up to resumed.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, ContentActivity.createIntent(
                context, TopekaDatabaseHelper.getCategory(context, "numbers"), 0)).setup().get();
        // Runs work the activity posted to the main thread during startup.
        ShadowLooper.idleMainLooper();
        return content;
    }

    /** The presenter handles a session change one second after it happens. */
    private static void awaitSessionDelay() {
        try {
            // 1300 ms leaves 300 ms of margin over the one-second delay; a real sleep is used
            // because the delay runs on the wall clock, and the looper is drained afterwards so
            // posted results are applied.
            Thread.sleep(1300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The interstitial of this screen's store, null while none was asked for. */
    private static Object ad(ContentActivity content) throws Exception {
        // Both fields are private; if either is renamed, getDeclaredField throws and the test
        // fails rather than passing falsely.
        Field store = ContentActivityPresenter.class.getDeclaredField("advertisingStore");
        store.setAccessible(true);
        Field ad = AdvertisingStore.class.getDeclaredField("ad");
        ad.setAccessible(true);
        return ad.get(store.get(content.presenter));
    }

    private static int adLogs(String message) {
        int count = 0;
        // Only messages logged under the "Ads" tag are counted, matched by exact text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
