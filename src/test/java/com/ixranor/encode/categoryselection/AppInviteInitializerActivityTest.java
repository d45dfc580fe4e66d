/*
 * Checks that the invite activity is declared and that setting it up immediately starts the
 * invitation flow for a result. The started intent's action and message are compared with the
 * platform constant and the app's string resource.
 */
package com.ixranor.encode.categoryselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.appinvite.AppInviteInvitation.IntentBuilder;
import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(HostRunner.class)
public class AppInviteInitializerActivityTest {

    @Test
    public void startsInvitationForResult() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, AppInviteInitializerActivity.class);
        // resolveActivity returns null unless the manifest declares the activity, so an undeclared
        // activity fails here, before setup.
        assertNotNull(context.getPackageManager().resolveActivity(start, 0));

        AppInviteInitializerActivity activity =
                Robolectric.buildActivity(AppInviteInitializerActivity.class, start).setup().get();
        // The shadow records the latest startActivityForResult call. Request code 1 and the invite
        // action show that setup itself started it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent invitation = started.intent;
        assertEquals(IntentBuilder.ACTION_APP_INVITE, invitation.getAction());
        // The message extra is read as a CharSequence and must equal the invitation_message
        // string.
        assertEquals(activity.getString(R.string.invitation_message),
                invitation.getCharSequenceExtra(IntentBuilder.EXTRA_MESSAGE));
    }
}
