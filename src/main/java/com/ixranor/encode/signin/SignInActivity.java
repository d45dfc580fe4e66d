/*
 * Shows the sign-in screen by adding a sign-in fragment, which the intent's EDIT extra tells
 * whether it is editing. Once an agreement is stored in preferences, the activity finishes itself
 * when stopped.
 */
package com.ixranor.encode.signin;

import android.content.Intent;
import android.os.Bundle;

import com.ixranor.encode.BaseActivity;
import com.ixranor.encode.R;
import com.ixranor.encode.util.PreferencesHelper;

public class SignInActivity extends BaseActivity {
    private boolean isEditing() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("EDIT", false);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the window and the views
        // created afterwards.
        setTheme(R.style.Topeka_DarkStatusBar);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_sign_in);
        
        boolean isEditing = isEditing();
        
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sign_in_container,
                SignInFragment.newInstance(isEditing)).commit();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (PreferencesHelper.hasEndUserLicenseAgreement(this)) {
            finish();
        }
    }
}
