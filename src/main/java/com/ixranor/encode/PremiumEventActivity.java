/*
 * Reads the stored pro status when a paid-content screen is created and checks it again on every
 * resume, so a subclass learns of a change made on another screen.
 */
package com.ixranor.encode;

import android.os.Bundle;

import com.ixranor.encode.util.PreferencesHelper;

/**
 * Base for screens that show paid content. It hands the stored pro status to the subclass when
 * created, and again through onProStatusChanged when it has changed by the time the screen
 * resumes (for example after a purchase on the upgrade screen).
 */
public abstract class PremiumEventActivity extends BaseActivity {

    /**
     * The status last handed to the subclass, so each change is reported once: false at create and
     * true after a purchase gives a single onProStatusChanged(true).
     */
    private boolean proStatus;

    /**
     * Called from onCreate with the stored status.
     */
    public abstract void setProStatus(boolean pro);

    /**
     * Called from onResume when the stored status differs from the one last handed over.
     */
    public abstract void onProStatusChanged(boolean pro);

    /**
     * Whether a premium event currently opens paid content to everyone. There is no source of
     * premium events, so none is ever active.
     */
    public boolean isPremiumEventActive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proStatus = PreferencesHelper.isEndUser(this);
        // This runs inside super.onCreate, so in a subclass that calls super.onCreate first it
        // comes before the rest of the subclass's onCreate and must not rely on what that code
        // sets up.
        setProStatus(proStatus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final boolean pro = PreferencesHelper.isEndUser(this);
        if (pro != proStatus) {
            proStatus = pro;
            onProStatusChanged(pro);
        }
    }
}
