package com.ixranor.encode.licenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixranor.encode.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicensesActivityTest {

    @Test
    public void showsLicences() throws Exception {
        LicensesActivity activity = Robolectric.buildActivity(LicensesActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.licenses_text);
        assertEquals("file:///android_asset/licenses.html", shadowOf(webView).getLastLoadedUrl());

        try (InputStream in = activity.getAssets().open("licenses.html");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            String page = scanner.next();
            for (String library : new String[]{"Android Support Library", "RxJava", "Dagger",
                    "Gson", "jsoup", "Rhino", "cssparser", "jQuery", "Skulpt"}) {
                assertTrue(library, page.contains(library));
            }
        }
    }
}
