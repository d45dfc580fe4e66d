/*
 * Runs code through JavaScriptExecutor with the shipped course sessions and reads the CodeResponse
 * it publishes on a relay. Lessons are checked for console output, reference and syntax errors, a
 * thrown value, and an endless loop that must stop within ten seconds. A challenge is checked for
 * a pass and for the message of its failing test. The io scheduler is swapped for the trampoline,
 * so each execute publishes before it returns and run can take the last response.
 */
package com.ixranor.encode.content.code_executor.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs through JavaScriptExecutor as the content screen does: lessons, errors, endless loops,
 * and a challenge of the shipped course marked by its tests.
 */
@RunWith(HostRunner.class)
public class JavaScriptExecutorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every response the executor publishes, in order.
     */
    private final List<CodeResponse> responses = new ArrayList<>();
    private JavaScriptExecutor executor;

    @Before
    public void setUp() {
        // The run's io thread becomes the caller's, so each execute has answered when it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        PublishRelay<CodeResponse> relay = PublishRelay.create();
        relay.subscribe(responses::add);
        // The runner gets the app's console_threshold_reached_message text.
        executor = new JavaScriptExecutor(
                new JavaScriptRunner(context.getString(R.string.console_threshold_reached_message)),
                context, relay, PublishRelay.create());
    }

    @After
    public void tearDown() {
        // Removes the trampoline hook so it does not carry over into other test classes.
        RxJavaPlugins.reset();
    }

    private CodeResponse run(Session session, String code) {
        executor.execute(new String[]{code}, session, 0);
        // Valid only because the trampoline runs the work synchronously; otherwise the list could
        // still be empty.
        return responses.get(responses.size() - 1);
    }

    private Session session(String category, String uuid) {
        // Looks the session up by uuid among the category's "js" sessions and fails the test if it
        // is absent.
        for (Session session : TopekaDatabaseHelper.getSessions(category, "js", context)) {
            if (session.getUuid().equals(uuid)) {
                return session;
            }
        }
        throw new AssertionError(uuid);
    }

    @Test
    public void runsLessonsAndReportsErrors() {
        Session lesson = session("numbers", "js-basics-log");
        CodeResponse response = run(lesson, lesson.getSources()[0]);
        assertTrue(response.isSuccessful());
        // On a successful lesson run, getError carries the console text, lines joined by newlines.
        assertEquals("Hello, world!\n5", response.getError());

        response = run(lesson, "log(1);\nfoo();");
        assertTrue(response.hasErrorFlag());
        // The message names the runner and line #2, where foo() is called.
        assertEquals("ReferenceError: \"foo\" is not defined. (JavaScriptRunner:#2)",
                response.getError());

        response = run(lesson, "var x = ;");
        assertTrue(response.hasErrorFlag());
        assertTrue(response.getError(), response.getError().startsWith("Syntax error"));

        // A thrown value is shown after the output, and is no error of the runner.
        response = run(lesson, "log('a'); throw 'oops';");
        assertTrue(response.isSuccessful());
        // The thrown string follows the earlier output on its own line.
        assertEquals("a\noops", response.getError());

        long start = System.currentTimeMillis();
        response = run(lesson, "while (true) {}");
        // The runner must stop the endless loop well under ten seconds and report the app's
        // unresponsive_code text.
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(response.hasErrorFlag());
        assertEquals(context.getString(R.string.unresponsive_code), response.getError());
    }

    @Test
    public void marksAChallenge() {
        Session session = session("numbers", "js-basics-greeting");
        CodeResponse response = run(session, "var greeting = \"Hello\";\nlog(greeting);\n");
        // The output is passed as the assertion message, so a failing check shows it.
        assertTrue(response.getOutput(), response.isSuccessful());

        response = run(session, "var greeting = \"Hello\";\n");
        assertFalse(response.isSuccessful());
        // Without the log call, the challenge's failing test message comes back in getOutput.
        assertEquals("Print the greeting with `log(greeting);`.", response.getOutput());
    }
}
