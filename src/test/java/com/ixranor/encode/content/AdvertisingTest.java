package com.ixranor.encode.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Interstitials on the content screen, with the real ads SDK (it never fills here).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneAdLoadsAfterSessionChangeForUnpaidUser() {
        ContentActivity content = open();
        // The first session does not load an ad.
        awaitSessionDelay();
        assertEquals(0, adLogs("Starting ad request."));

        content.categoryHistory.moveNext();
        awaitSessionDelay();
        assertEquals(1, adLogs("Starting ad request."));
        content.categoryHistory.moveNext();
        awaitSessionDelay();
        assertEquals(1, adLogs("Starting ad request."));

        // Leaving: the ad has not loaded, so nothing is shown and the screen closes.
        content.exitSession();
        assertTrue(content.isFinishing());
        assertEquals(0, adLogs("The interstitial has not loaded."));
    }

    @Test
    public void noAdForProUser() {
        PreferencesHelper.acceptOrder(context, "GPA.pro");
        ContentActivity content = open();
        content.categoryHistory.moveNext();
        awaitSessionDelay();
        assertEquals(0, adLogs("Starting ad request."));
        content.exitSession();
        assertTrue(content.isFinishing());
    }

    private ContentActivity open() {
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, ContentActivity.createIntent(
                context, TopekaDatabaseHelper.getCategory(context, "numbers"), 0)).setup().get();
        ShadowLooper.idleMainLooper();
        return content;
    }

    /** The presenter handles a session change one second after it happens. */
    private static void awaitSessionDelay() {
        try {
            Thread.sleep(1300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    private static int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }
}
