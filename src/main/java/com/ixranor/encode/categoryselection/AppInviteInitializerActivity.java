/*
 * Opens the app-invite screen as soon as this activity is created.
 */
package com.ixranor.encode.categoryselection;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.ixranor.encode.R;

public class AppInviteInitializerActivity extends Activity {
    int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title, message, image URI and call-to-action text all come from string resources.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        // The invitation result returns to this activity under requestCode 1.
        startActivityForResult(intent, requestCode);
    }
}
