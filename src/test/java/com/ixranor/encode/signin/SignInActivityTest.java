/*
 * Checks the launcher's agreement screen: it shows the licence text, Agree stores acceptance and
 * opens CategorySelectionActivity at the last saved tab, and Disagree finishes without storing
 * anything. Acceptance stored through PreferencesHelper persists across starts within a test, so a
 * later start skips the screen unless the intent carries the boolean extra "EDIT".
 */
package com.ixranor.encode.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.categoryselection.CategorySelectionActivity;
import com.ixranor.encode.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the agreement screen.
 */
@RunWith(HostRunner.class)
public class SignInActivityTest {

    private static ActivityController<SignInActivity> start(Intent intent) {
        // A null intent is a plain launch without the "EDIT" extra.
        return Robolectric.buildActivity(SignInActivity.class, intent).setup();
    }

    /** The launcher starts and shows the agreement text. */
    @Test
    public void launcherShowsAgreement() {
        SignInActivity activity = start(null).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        String text = ((TextView) activity.findViewById(R.id.eula_content)).getText().toString();
        assertTrue(text, text.contains("End user licence agreement"));
    }

    /** Agree records acceptance and opens the course tabs at the last saved tab. */
    @Test
    public void agreeOpensCategorySelection() {
        // Saves a tab id first so the test can see it forwarded as the pager position extra.
        PreferencesHelper.saveLastTabId(RuntimeEnvironment.getApplication(), R.id.web_tab_action);
        SignInActivity activity = start(null).get();
        activity.findViewById(R.id.eula_agree).performClick();

        assertTrue(PreferencesHelper.isEndUserLicenseAgreementAccepted(activity));
        // Agree also finishes the sign-in activity so it does not stay behind the course tabs.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategorySelectionActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so this only passes when the
        // saved id is really forwarded.
        assertEquals(R.id.web_tab_action, next.getIntExtra("VIEW_PAGER_EXTRA_POSITION_KEY", 0));
    }

    /** Disagree closes without a record; a stored acceptance skips the screen; EDIT shows it again. */
    @Test
    public void disagreeSkipAndEdit() {
        SignInActivity activity = start(null).get();
        activity.findViewById(R.id.eula_disagree).performClick();
        assertTrue(activity.isFinishing());
        // Disagree stores no answer at all, which hasEndUserLicenseAgreement tells apart from a
        // stored refusal.
        assertFalse(PreferencesHelper.hasEndUserLicenseAgreement(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        PreferencesHelper.setEndUserLicenseAgreement(activity, true);
        activity = start(null).get();
        // With acceptance stored, a plain launch finishes at once and goes straight to
        // CategorySelectionActivity.
        assertTrue(activity.isFinishing());
        assertEquals(CategorySelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("EDIT", true);
        activity = start(edit).get();
        // "EDIT" keeps the screen open even though acceptance is already stored, and starts
        // nothing else.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
