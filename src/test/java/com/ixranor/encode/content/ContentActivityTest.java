/*
 * Drives the content screen over the shipped "numbers" category end to end: prefilled lessons,
 * runs and their feedback sheet, the challenge's failure and retry path, hints, suggested-code
 * buttons, the feedback mail, peek and show-answer with undo, back navigation and rotation. Every
 * test opens the screen through start, then acts on views and toolbar items and waits for the
 * feedback fragment with await. Runs finish on an io thread, so await polls the fragment manager
 * while idling the main looper. The database is reset before each test because its helper is
 * static and keeps solved sessions across tests.
 */
package com.ixranor.encode.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.analytics.AnalyticsApplication;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.util.PreferencesHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The content screen on the shipped JavaScript course: runs, marking, history, toolbar, rotation.
 */
@RunWith(HostRunner.class)
public class ContentActivityTest {

    /**
     * Fragment tag of the sheet that shows a run's console output and its buttons.
     */
    private static final String FEEDBACK = "fragmentFeedbackDialog";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProgress() {
        // The database helper is static and outlives a test: start from unsolved sessions.
        TopekaDatabaseHelper.resetDatabase(context);
    }

    /**
     * Opens the category at the given session index and returns the controller, so a test can
     * later recreate the activity.
     */
    private ActivityController<ContentActivity> start(int position) {
        Category category = TopekaDatabaseHelper.getCategory(context, "numbers");
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(
                ContentActivity.class, ContentActivity.createIntent(context, category, position));
        controller.setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The fragment with this tag once its view is up; the run behind it is on an io thread. */
    private static Fragment await(ContentActivity activity, String tag) throws InterruptedException {
        // A 15-second deadline, polling every 5 ms; the main looper is idled on each pass because
        // the run's result is posted back to the main thread.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The view must also be up, since callers read views from it right away.
            if (fragment != null && fragment.getView() != null) {
                return fragment;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("No " + tag);
    }

    private static EditText editor(ContentActivity activity) {
        return activity.findViewById(R.id.codeEditText);
    }

    /** Puts the code in the editor (null keeps it), presses Run and returns the feedback sheet. */
    private static View run(ContentActivity activity, String code) throws InterruptedException {
        // Null leaves the prefilled source in place, so a lesson can be run exactly as shipped.
        if (code != null) {
            editor(activity).setText(code);
        }
        activity.findViewById(R.id.submitCodeButton).performClick();
        return await(activity, FEEDBACK).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View view, int id) {
        view.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Toolbar toolbar(ContentActivity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    /**
     * Fires the item as if it were picked from the toolbar menu, then applies the work it posted.
     */
    private static void menu(ContentActivity activity, int itemId) {
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walksTheJavaScriptCourse() throws Exception {
        // Read before the walk, so the end can check that finishing the category adds exactly one.
        int completed = PreferencesHelper.getCategoriesCompleted(context);
        ContentActivity activity = start(0).get();
        assertEquals("Lesson", toolbar(activity).getTitle().toString());
        Spanned question = (Spanned) ((TextView) activity.findViewById(R.id.question)).getText();
        assertTrue(question.toString().startsWith("log(...) prints one line"));
        // The first 8 characters are "log(...)"; the question's markup gives them a single
        // typeface span.
        assertEquals(1, question.getSpans(0, 8, TypefaceSpan.class).length);
        assertEquals("log(\"Hello, world!\");\nlog(2 + 3);\n", editor(activity).getText().toString());

        View sheet = run(activity, null);
        // Two log calls give two lines joined by a newline, and log(2 + 3) prints 5.
        assertEquals("Hello, world!\n5", text(sheet, R.id.codeConsoleView));
        click(sheet, R.id.action_next_session);
        assertTrue(editor(activity).getText().toString().startsWith("var language = \"JavaScript\";"));
        ProgressBar progress = activity.findViewById(R.id.determinateProgressBar);
        // After one move the progress bar shows 1 of 4 sessions.
        assertEquals(1, progress.getProgress());
        assertEquals(4, progress.getMax());
        // The tracker's "&cd" value follows the current session, here the second one.
        assertEquals("Variables",
                ((AnalyticsApplication) activity.getApplication()).getTracker().get("&cd"));

        // Runs the variables lesson unchanged and moves on to the third session, the challenge.
        click(run(activity, null), R.id.action_next_session);
        assertEquals("Challenge", toolbar(activity).getTitle().toString());
        // The code runs and its output appears, but the test wants "Hello", so the sheet offers
        // only retry.
        sheet = run(activity, "var greeting = \"Hi\";\nlog(greeting);\n");
        assertEquals("Hi", text(sheet, R.id.codeConsoleView));
        assertEquals("greeting should hold the text \"Hello\".", text(sheet, R.id.code_feedback_text));
        assertTrue(shown(sheet, R.id.action_try_again));
        assertFalse(shown(sheet, R.id.action_next_session));
        click(sheet, R.id.action_try_again);
        click(run(activity, "var greeting = \"Hello\";\nlog(greeting);\n"), R.id.action_next_session);

        // The fourth session starts from a stub of add with an empty body.
        assertEquals("function add(a, b) {\n  \n}\n", editor(activity).getText().toString());
        sheet = run(activity, "function add(a, b) {\n  return a + b;\n}\n");
        assertTrue(shown(sheet, R.id.action_next_session));
        click(sheet, R.id.action_next_session);
        // Moving on from the last session closes the screen.
        assertTrue(activity.isFinishing());
        assertEquals(completed + 1, PreferencesHelper.getCategoriesCompleted(context));
        // A completed category reports -1 as its start position.
        assertEquals(-1, TopekaDatabaseHelper.getCategory(context, "numbers").getStartPosition(context));
    }

    private static void handleMail(ContentActivity activity) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName handler = new ComponentName("org.example.mail", "Compose");
        packageManager.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    private static void undo(ContentActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Undo",
                View.FIND_VIEWS_WITH_TEXT);
        // Exactly one Undo view, so a second or stale undo control fails the test.
        assertEquals(1, found.size());
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolbarButtonsHistoryAndRotation() throws Exception {
        // Position 2 is the greeting challenge; the show-answer item stays hidden until it is
        // solved.
        ActivityController<ContentActivity> controller = start(2);
        ContentActivity activity = controller.get();
        assertFalse(toolbar(activity).getMenu().findItem(R.id.action_show_answer).isVisible());

        menu(activity, R.id.action_show_hints);
        // The hints are numbered and separated by blank lines.
        assertEquals("1. Text values go in quotes: \"Hello\".\n\n"
                        + "2. Write var greeting = \"Hello\"; and then log(greeting);.",
                text(await(activity, "fragmentHintsDialog").getView(), R.id.hints_text));

        // A suggested-code button inserts its text; with brackets the cursor goes inside.
        EditText editor = editor(activity);
        editor.setText("log");
        // The cursor sits after "log", so the button's text is inserted there.
        editor.setSelection(3);
        LinearLayout buttons = activity.findViewById(R.id.suggestedCodeButtonContainer);
        assertEquals("()", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        assertEquals("log()", editor.getText().toString());
        // "()" goes in at index 3, and the cursor lands at 4, between the brackets.
        assertEquals(4, editor.getSelectionStart());

        handleMail(activity);
        menu(activity, R.id.action_send_feedback);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // The mail body quotes the editor's code; the subject is the session title with its uuid
        // in brackets.
        assertEquals("My code: log()", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Say hello (js-basics-greeting)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // An empty run fails the first test; peek comes with the third failed run.
        for (int attempt = 0; attempt < 3; attempt++) {
            View sheet = run(activity, "");
            assertEquals("Create a variable named greeting with var.",
                    text(sheet, R.id.code_feedback_text));
            // Only the third failed run, attempt 2, shows the peek button, and the loop presses it
            // then.
            assertEquals(attempt == 2, shown(sheet, R.id.action_peek_answer));
            click(sheet, attempt == 2 ? R.id.action_peek_answer : R.id.action_try_again);
        }
        assertEquals("var greeting = \"Hello\";\nlog(greeting);\n", editor.getText().toString());
        undo(activity);
        // Undo takes the editor back from the peeked answer to the empty code that was run.
        assertEquals("", editor.getText().toString());

        // Solved, the challenge offers its answer in the toolbar.
        click(run(activity, "var greeting = \"Hello\";\nlog(greeting);\n"), R.id.action_next_session);
        // Back from the fourth session returns to the now-solved challenge at position 2.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.categoryHistory.getPosition());
        assertTrue(toolbar(activity).getMenu().findItem(R.id.action_show_answer).isVisible());
        editor.setText("// mine");
        menu(activity, R.id.action_show_answer);
        // Show-answer replaces the user's code; undo restores "// mine".
        assertEquals("var greeting = \"Hello\";\nlog(greeting);\n", editor.getText().toString());
        undo(activity);
        assertEquals("// mine", editor.getText().toString());

        controller.recreate();
        // Recreation builds a new activity instance, so it is fetched again; category, position,
        // editor text and title must all survive.
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("numbers", activity.category.getId());
        assertEquals(2, activity.categoryHistory.getPosition());
        assertEquals("// mine", editor(activity).getText().toString());
        assertEquals("Challenge", toolbar(activity).getTitle().toString());

        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.categoryHistory.getPosition());
        assertTrue(editor(activity).getText().toString().startsWith("log(\"Hello, world!\");"));
        // Two backs reach the first session, and the screen is still open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Back from the first session closes the screen.
        assertTrue(activity.isFinishing());
    }
}
