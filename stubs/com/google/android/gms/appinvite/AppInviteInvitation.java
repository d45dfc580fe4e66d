// Stands in for the Google app-invite API (com.google.android.gms:play-services-appinvite), which is only served in versions that cannot sit beside play-services 8.4.0.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

/**
 * The invitation builder: the Intent it builds carries the title, message, image and
 * call-to-action text it was given.
 */
public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {

        public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
        public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
        public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
        public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
        public static final String EXTRA_CALL_TO_ACTION_TEXT = "com.google.android.gms.appinvite.CALL_TO_ACTION_TEXT";

        private final Intent intent;

        public IntentBuilder(CharSequence title) {
            intent = new Intent(ACTION_APP_INVITE);
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra(EXTRA_CUSTOM_IMAGE, imageUri);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            intent.putExtra(EXTRA_CALL_TO_ACTION_TEXT, callToActionText);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
