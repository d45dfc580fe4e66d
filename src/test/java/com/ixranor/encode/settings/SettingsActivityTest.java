/*
 * Exercises the settings screen end to end under HostRunner: each test starts SettingsActivity,
 * finds its PreferenceFragment in settings_container, and drives it by tapping list rows and the
 * dialogs those rows open. The effect of a choice is then checked elsewhere: the double-tap choice
 * in a freshly opened ContentActivity editor, the day/night choice in AppCompatDelegate after a
 * new start, and the progress reset in the session rows read back through TopekaDatabaseHelper.
 * All tests share the one application context, so preferences and database writes made in one step
 * are what the next activity reads.
 */
package com.ixranor.encode.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.ScreenTexts;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings: double tap, day/night, reset progress.
 */
@RunWith(HostRunner.class)
public class SettingsActivityTest {

    /** Rows of the preference list. */
    private static final int DOUBLE_TAP = 1;
    /**
     * List positions passed straight to performItemClick, so they must match the order of rows in
     * the preference list; moving a preference breaks tapRow and choose.
     */
    private static final int DAY_NIGHT = 3;
    private static final int RESET = 5;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cast assumes the framework PreferenceFragment, not a support one; findFragmentById gives
     * null before setup has added the fragment.
     */
    private static PreferenceFragment fragment(SettingsActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_container);
    }

    private static ListPreference listPreference(SettingsActivity activity, int keyRes) {
        // Looks the preference up by its key string, so the key resources must match the XML; a
        // preference of another type fails the cast.
        return (ListPreference) fragment(activity).findPreference(activity.getString(keyRes));
    }

    /** Taps a row of the preference list. */
    private static void tapRow(SettingsActivity activity, int row) {
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        // A null view and id 0 are enough to fire the list's item click handler; idling the looper
        // then lets the dialog that the click posts appear.
        list.performItemClick(null, row, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a list preference's row, then the entry at index in its dialog. */
    private static void choose(SettingsActivity activity, int row, int index) {
        tapRow(activity, row);
        // ListPreference opens a framework android.app.AlertDialog, unlike the reset row's support
        // AlertDialog; index 1 picks the second entry in its list.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Opens the first Python lesson, double taps its editor and returns the code after. */
    private String codeAfterDoubleTap() {
        Intent intent = ContentActivity.createIntent(context,
                TopekaDatabaseHelper.getCategory(context, "py_numbers"), 0);
        // A new ContentActivity on each call, so it reads whatever double-tap value is stored at
        // that moment.
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText editor = content.findViewById(R.id.codeEditText);
        // Two down/up pairs at (5, 5), each tap 50 ms long and the second down 150 ms after the
        // first, close enough together to count as a double tap.
        long t = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        return editor.getText().toString();
    }

    @Test
    public void doubleTapPreference() {
        SettingsActivity activity = start();
        ListPreference doubleTap = listPreference(activity, R.string.pref_double_tap_key);
        // The default shows as "Do nothing" and the lesson code is left as it was, starting with
        // "print(".
        assertEquals("Do nothing", doubleTap.getSummary());
        assertTrue(codeAfterDoubleTap().startsWith("print("));

        choose(activity, DOUBLE_TAP, 1);
        assertEquals("Insert a tab", doubleTap.getSummary());
        // After choosing the second entry the double tap inserts two spaces at the start of the
        // code.
        assertTrue(codeAfterDoubleTap().startsWith("  print("));
    }

    @Test
    public void dayNightPreference() {
        SettingsActivity activity = start();
        // Night mode starts as MODE_NIGHT_NO, the state the "Light" summary is checked against.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ListPreference dayNight = listPreference(activity, R.string.pref_daynight_key);
        assertEquals("Light", dayNight.getSummary());

        choose(activity, DAY_NIGHT, 1);
        assertEquals("Dark", dayNight.getSummary());
        // The new activity is started only so that it applies the stored "Dark" choice; the check
        // reads the static default mode afterwards.
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** A value that is in no list leaves the summary as it was, at start and on change. */
    @Test
    public void summaryOfUnknownValue() {
        // apply updates the in-memory preferences at once, so the activity started next sees
        // "bogus".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.pref_double_tap_key), "bogus").apply();
        SettingsActivity activity = start();
        ListPreference doubleTap = listPreference(activity, R.string.pref_double_tap_key);
        // "bogus" matches no entry and nothing else set a summary, so it stays null.
        assertNull(doubleTap.getSummary());

        ListPreference dayNight = listPreference(activity, R.string.pref_daynight_key);
        // Called directly, the change is still accepted (true) while the summary keeps "Light".
        assertTrue(((SettingsFragment) fragment(activity)).onPreferenceChange(dayNight, "bogus"));
        assertEquals("Light", dayNight.getSummary());
    }

    /**
     * Gathers every session of the py, js and web categories plus their subcategories, reading
     * fresh objects from the database on each call.
     */
    private List<Session> allSessions() {
        List<Session> sessions = new ArrayList<>();
        for (String language : new String[]{"py", "js", "web"}) {
            for (Category category : TopekaDatabaseHelper.getCategories(context, language, true)) {
                sessions.addAll(category.getSessions(context));
                for (Category sub : TopekaDatabaseHelper.getSubcategories(context, category.getId())) {
                    sessions.addAll(sub.getSessions(context));
                }
            }
        }
        return sessions;
    }

    private int solvedCount() {
        int solved = 0;
        for (Session session : allSessions()) {
            solved += session.isSolved() ? 1 : 0;
        }
        return solved;
    }


    /** Cancel keeps progress; the dialog survives rotation; Reset leaves nothing solved. */
    @Test
    public void resetProgress() {
        // Precondition for the reset checks: every session is stored as solved.
        List<Session> sessions = allSessions();
        for (Session session : sessions) {
            session.setCompleted(true);
            TopekaDatabaseHelper.updateSession(context, session);
        }
        assertEquals(sessions.size(), solvedCount());

        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        tapRow(controller.get(), RESET);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ScreenTexts.of(dialog.getWindow().getDecorView()).contains("Reset progress?"));
        // The negative button cancels, and no session loses its solved state.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(sessions.size(), solvedCount());

        tapRow(controller.get(), RESET);
        Dialog before = ShadowDialog.getLatestDialog();
        // recreate destroys and rebuilds the activity; a new dialog that is showing proves the
        // activity shows the confirmation again rather than losing it.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button clears solved state but deletes no session, so the count of sessions
        // is unchanged.
        assertEquals(0, solvedCount());
        assertEquals(sessions.size(), allSessions().size());
        assertTrue(ScreenTexts.of(controller.get().getWindow().getDecorView()).contains("Progress reset"));
    }
}
