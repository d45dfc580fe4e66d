/*
 * Displays the bundled licenses page in a WebView under a toolbar whose home button shows a back
 * arrow. onCreate sets the layout before the toolbar and web view are looked up, since both come
 * from that layout.
 */
package com.ixranor.encode.licenses;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixranor.encode.BaseActivity;
import com.ixranor.encode.R;

/**
 * Shows the list of licenses in a WebView.
 */
public class LicensesActivity extends BaseActivity {

    /**
     * Needs only a Context; the intent carries no extras.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, LicensesActivity.class));
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // The action bar may be null, so the back arrow is set up only when one exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void loadLicenses() {
        final WebView webView = findViewById(R.id.licenses_text);
        webView.loadUrl("file:///android_asset/licenses.html");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        setupToolbar();
        loadLicenses();
    }

}
