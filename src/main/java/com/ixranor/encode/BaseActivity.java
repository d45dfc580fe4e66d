/*
 * Chooses the app-wide day/night mode from a stored preference each time a screen is created, so
 * every screen that extends this class follows the Settings choice.
 */
package com.ixranor.encode;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

/**
 * Base of the app's screens. Applies the theme chosen under Settings (light, dark or automatic)
 * before the screen is created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is set before super.onCreate so the delegate already uses it while creating
        // this screen.
        AppCompatDelegate.setDefaultNightMode(readNightMode());
        super.onCreate(savedInstanceState);
    }

    private int readNightMode() {
        final String value = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.pref_daynight_key),
                        getString(R.string.pref_daynight_day));
        // A missing preference falls back to the day value, and any value matching neither night
        // nor auto also ends as MODE_NIGHT_NO.
        if (value.equals(getString(R.string.pref_daynight_night))) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        } else if (value.equals(getString(R.string.pref_daynight_auto))) {
            return AppCompatDelegate.MODE_NIGHT_AUTO;
        }
        return AppCompatDelegate.MODE_NIGHT_NO;
    }
}
