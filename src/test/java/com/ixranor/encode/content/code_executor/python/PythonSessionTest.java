/*
 * Drives Python sessions of py_numbers end to end on the content screen, with the test standing in
 * for the page. open builds a ContentActivity at a session. run types code and presses submit,
 * then finishes the page load, checks the scripts the executor evaluated and invokes the
 * androidCallback methods; it returns the feedback sheet's view. Setup sends io work to the
 * trampoline and clears stored progress, and teardown removes the Rx hooks. Inside run the order
 * is fixed: the run script exists only after onPageFinished, and the mark script only after the
 * evaluated callback and a looper idle.
 */
package com.ixranor.encode.content.code_executor.python;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Python sessions of the shipped course (py_numbers). Robolectric's WebView runs no
 * JavaScript, so the test plays the page: it finishes the load, checks the scripts PythonExecutor
 * evaluates, and calls androidCallback with the JSON encodePy.AndroidRunner gives for that code on
 * Skulpt (the same cases as src/test/node/encode-py.test.js, which runs the runner itself).
 */
@RunWith(HostRunner.class)
public class PythonSessionTest {

    /**
     * The mark code as the runner receives it, a quoted string whose quotes are escaped once
     * inside the literal and again for Java. It must match the second argument of runner.mark
     * character for character.
     */
    private static final String MARK_SAY_HELLO =
            "\"assert __output__.strip() == \\\"Hello, Python!\\\", \\\"Print exactly Hello, Python!\\\"\"";
    /** The mark code of "Add it up" has two lines: the line break stays escaped in the script. */
    private static final String MARK_ADD_IT_UP = "\"assert total == 12, \\\"total should hold 7 + 5\\\"\\n"
            + "assert __output__.strip() == \\\"12\\\", \\\"Print total\\\"\"";

    /**
     * Each open call replaces this activity, and run and solved always act on the latest one.
     */
    private ContentActivity activity;

    /**
     * Responses are emitted on the io scheduler: that work runs in line, so the sheet shows at
     * once. The database helper is static and outlives a test, so progress is reset first.
     */
    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        TopekaDatabaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The io handler set in setUp is process-wide, so all Rx hooks are reset here to keep the
        // trampoline out of other test classes.
        RxJavaPlugins.reset();
    }

    private void open(int position) {
        // The category is read from the freshly reset database. position is passed on as the
        // session to start at, and setup() drives the activity through create, start and resume.
        Category category = TopekaDatabaseHelper.getCategory(RuntimeEnvironment.getApplication(), "py_numbers");
        activity = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.createIntent(RuntimeEnvironment.getApplication(), category, position))
                .setup().get();
    }

    /** The page's side of one run: the page finishes loading, then its callbacks answer. */
    private View run(String code, String runScript, String evaluated, String markScript, String marked)
            throws Exception {
        ((TextView) activity.findViewById(R.id.codeEditText)).setText(code);
        // Pressing submit makes the executor load its page, and everything below inspects that
        // page.
        activity.findViewById(R.id.submitCodeButton).performClick();

        // The executor keeps its headless WebView in a private field named webView, so it is read
        // by reflection. Its view is the Robolectric WebView whose shadow records loads and
        // evaluated scripts.
        Field field = PythonExecutor.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView view = ((PythonHeadlessWebView) field.get(activity.getComponent().getCodeExecutor())).view;
        ShadowWebView page = shadowOf(view);
        // The page must still be alive when its callbacks arrive.
        assertFalse(page.wasDestroyCalled());
        assertEquals("file:///android_asset/python/index.html", page.getLastLoadedUrl());
        // Robolectric never fires onPageFinished, so the client is called directly. The executor
        // evaluates the run script only in response, which the next assertion checks.
        page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
        assertEquals("var runner = new encodePy.AndroidRunner(); runner.run(" + runScript + ")",
                page.getLastEvaluatedJavascript());

        // The evaluated JSON carries the program output under log.
        callback(page, "onCodeEvaluated", evaluated);
        // A null marked means a lesson: no mark script is expected, and the sheet follows from the
        // evaluated response alone. For example, the position 0 call passes null for both mark
        // arguments.
        if (marked != null) {
            // Idling runs the executor's posted work, so the mark script has been evaluated before
            // it is read; its first argument repeats runScript.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("runner.mark(" + runScript + ", " + markScript + ")",
                    page.getLastEvaluatedJavascript());
            callback(page, "onCodeMarked", marked);
        }
        // Idling again lets the feedback fragment commit; without it findFragmentByTag would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("fragmentFeedbackDialog");
        return sheet.getView();
    }

    /** The WebView calls the interface's methods by reflection, from the page's script. */
    private static void callback(ShadowWebView page, String name, String json) throws Exception {
        // getMethod finds public methods only, and setAccessible lets the call go through even
        // when the interface's class itself is not public.
        Object androidCallback = page.getJavascriptInterface("androidCallback");
        Method method = androidCallback.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(androidCallback, json);
    }

    private static String text(View sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static boolean shown(View sheet, int id) {
        return sheet.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Solved means both the flag read fresh from the database and the in-memory current session.
     * Checking only one could pass while the other is stale.
     */
    private boolean solved(int position) {
        Session session = activity.getComponent().getCategoryHistory().getCurrentSession();
        return TopekaDatabaseHelper.getSessions("py_numbers", "py", activity).get(position).isSolved()
                && session.isSolved();
    }

    /** A lesson prints and moves on; a challenge passes; both are saved as solved. */
    @Test
    public void lessonPrintsAndChallengePasses() throws Exception {
        // Position 0 is a lesson: no mark, Next shown, and it is saved as solved.
        open(0);
        View sheet = run("print(\"Hello, world!\")\n", "\"print(\\\"Hello, world!\\\")\\n\"",
                "{\"log\":\"Hello, world!\\n\"}", null, null);
        assertEquals("Hello, world!\n", text(sheet, R.id.codeConsoleView));
        assertTrue(shown(sheet, R.id.action_next_session));
        assertFalse(shown(sheet, R.id.action_try_again));
        assertTrue(solved(0));

        // Position 2 is a challenge. The mark passes with an empty message, and the sheet shows
        // the session's done text.
        open(2);
        sheet = run("print(\"Hello, Python!\")\n", "\"print(\\\"Hello, Python!\\\")\\n\"",
                "{\"log\":\"Hello, Python!\\n\"}", MARK_SAY_HELLO, "{\"passed\":true,\"message\":\"\"}");
        assertEquals("Hello, Python!\n", text(sheet, R.id.codeConsoleView));
        assertEquals("Well done: your first challenge.", text(sheet, R.id.code_feedback_text));
        assertTrue(shown(sheet, R.id.action_next_session));
        assertFalse(shown(sheet, R.id.action_try_again));
        assertTrue(solved(2));
    }

    /**
     * A wrong answer (a syntax error takes the same way, with the error as output and message):
     * the sheet shows the output and the mark's message, offers Try again, and nothing is saved.
     * The next run, on a new page, passes.
     */
    @Test
    public void failedMarkOffersTryAgain() throws Exception {
        // Position 3 is the "Add it up" challenge. Its code prints 0, so the mark fails with the
        // message of the assertion on total.
        open(3);
        // Gson writes = as \u003d.
        View sheet = run("total = 0\nprint(total)\n", "\"total \\u003d 0\\nprint(total)\\n\"",
                "{\"log\":\"0\\n\"}", MARK_ADD_IT_UP,
                "{\"passed\":false,\"message\":\"total should hold 7 + 5\"}");
        assertEquals("0\n", text(sheet, R.id.codeConsoleView));
        assertEquals("total should hold 7 + 5", text(sheet, R.id.code_feedback_text));
        assertTrue(shown(sheet, R.id.action_try_again));
        assertFalse(shown(sheet, R.id.action_next_session));
        // Try again is pressed and the looper idled before checking that nothing was saved.
        sheet.findViewById(R.id.action_try_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(solved(3));

        // The same activity runs again. run reads the webView field anew, so it checks and answers
        // the new page.
        sheet = run("total = 7 + 5\nprint(total)\n", "\"total \\u003d 7 + 5\\nprint(total)\\n\"",
                "{\"log\":\"12\\n\"}", MARK_ADD_IT_UP, "{\"passed\":true,\"message\":\"\"}");
        assertTrue(shown(sheet, R.id.action_next_session));
        assertTrue(solved(3));
    }
}
