/*
 * Starts LicensesActivity and checks that its WebView was pointed at the licenses page among the
 * app's assets, as recorded by the WebView's shadow.
 */
package com.ixranor.encode.licenses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class LicensesActivityTest {

    @Test
    public void showsLicences() {
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.licenses_text);
        assertEquals("file:///android_asset/licenses.html", shadowOf(webView).getLastLoadedUrl());
    }
}
