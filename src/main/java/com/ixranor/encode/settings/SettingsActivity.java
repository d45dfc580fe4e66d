/*
 * Hosts the settings screen: on creation it inflates the layout, installs the toolbar as the
 * action bar with a back-arrow home indicator, and places a settings fragment into the container
 * on first creation only.
 */
package com.ixranor.encode.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.ixranor.encode.BaseActivity;
import com.ixranor.encode.R;

public class SettingsActivity extends BaseActivity {
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setUpActionBar();
        
        // After a configuration change the fragment manager restores the existing fragment, so
        // skipping this keeps that fragment and its state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(
                R.id.settings_container, new SettingsFragment()).commit();
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
