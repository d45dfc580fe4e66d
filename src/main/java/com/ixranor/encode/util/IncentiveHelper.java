/*
 * Shows a themed dialog that asks for a rating and, if the user accepts, opens the app's store
 * listing. The analytics tracker comes from the application context, which must be an
 * AnalyticsApplication or the cast throws ClassCastException. One IncentiveEvents instance records
 * that the dialog was shown and then which button was pressed. Closing the dialog without pressing
 * a button records only the shown event.
 */
package com.ixranor.encode.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ixranor.encode.R;
import com.ixranor.encode.analytics.AnalyticsApplication;
import com.ixranor.encode.analytics.IncentiveEvents;

/**
 * Asks the user to rate the app and opens its store page when they agree. Each step is tracked
 * through IncentiveEvents.
 */
public class IncentiveHelper {

    private IncentiveHelper() {
        // no instances
    }

    public static void showRateDialog(final Context context) {
        // Created once per dialog and captured by both listeners, so all three events go through
        // the same tracker.
        final IncentiveEvents events = new IncentiveEvents(
                ((AnalyticsApplication) context.getApplicationContext()).getTracker());
        events.trackIncentive("rate_dialog_shown");

        new AlertDialog.Builder(context, R.style.ThemedDialog)
                .setTitle(context.getString(R.string.incentive_rate_heading))
                .setMessage(context.getString(R.string.incentive_rate_subheading))
                .setPositiveButton(context.getString(R.string.incentive_rate_button_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                events.trackIncentive("rate_accepted");
                                // Runs after the accept event is recorded. The dialog dismisses
                                // itself after either button.
                                openStorePage(context);
                            }
                        })
                .setNegativeButton(context.getString(R.string.incentive_dismiss_button_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                events.trackIncentive("rate_declined");
                            }
                        })
                .show();
    }

    /**
     * Opens the store app, or the store web page when no store app is installed.
     */
    private static void openStorePage(Context context) {
        final String packageName = context.getPackageName();
        // The store app's own scheme is tried first, keyed by this app's package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // resolveActivity returns null when no installed app handles the intent, and the web page
        // is used instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        // Checked again because the web link may have no handler either, for example with no
        // browser installed. In that case nothing starts, so startActivity never throws
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
