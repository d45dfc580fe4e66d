package com.ixranor.encode.categoryselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.appinvite.AppInviteInvitation.IntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppInviteInitializerActivityTest {

    @Test
    public void startsInvitationForResult() {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, AppInviteInitializerActivity.class);
        assertNotNull(context.getPackageManager().resolveActivity(start, 0));

        AppInviteInitializerActivity activity =
                Robolectric.buildActivity(AppInviteInitializerActivity.class, start).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        Intent invitation = started.intent;
        assertEquals(IntentBuilder.ACTION_APP_INVITE, invitation.getAction());
        assertEquals("Invite friends", invitation.getCharSequenceExtra(IntentBuilder.EXTRA_TITLE));
        assertEquals("Learn to code with me on Encode: short lessons and challenges in Python, "
                        + "JavaScript and HTML/CSS.",
                invitation.getCharSequenceExtra(IntentBuilder.EXTRA_MESSAGE));
        assertEquals(Uri.parse("https://example.com/images/invitation.png"),
                invitation.getParcelableExtra(IntentBuilder.EXTRA_CUSTOM_IMAGE));
        assertEquals("Start learning",
                invitation.getCharSequenceExtra(IntentBuilder.EXTRA_CALL_TO_ACTION_TEXT));
    }
}
