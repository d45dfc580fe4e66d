/*
 * Builds the intent without starting it; the caller decides whether anything handles it.
 */
package com.ixranor.encode.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the e-mail intent for contacting support.
 */
public class SupportHelper {

    private SupportHelper() {
        // no instances
    }

    /**
     * The body holds the given text, followed by the order id when there is one, so support can
     * find the purchase.
     */
    public static Intent createSupportIntent(String email, String body, String subject, String orderId) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        // A bare mailto: URI with ACTION_SENDTO limits the intent to mail apps. The recipient goes
        // in EXTRA_EMAIL as an array, which that extra requires.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // For example, body "Hi" with order "GPA.1" gives "Hi", a blank line, then "Order: GPA.1".
        // A null orderId leaves the body unchanged.
        final String text = orderId != null ? body + "\n\nOrder: " + orderId : body;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
