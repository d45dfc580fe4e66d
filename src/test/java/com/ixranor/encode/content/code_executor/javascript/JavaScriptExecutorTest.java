package com.ixranor.encode.content.code_executor.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.R;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs through JavaScriptExecutor as the content screen does: lessons, errors, endless loops,
 * and the shipped course's challenges marked by their tests.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptExecutorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<CodeResponse> responses = new ArrayList<>();
    private JavaScriptExecutor executor;

    @Before
    public void setUp() {
        // The run's io thread becomes the caller's, so each execute has answered when it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        PublishRelay<CodeResponse> relay = PublishRelay.create();
        relay.subscribe(responses::add);
        executor = new JavaScriptExecutor(
                new JavaScriptRunner(context.getString(R.string.console_threshold_reached_message)),
                context, relay, PublishRelay.create());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private CodeResponse run(Session session, String code) {
        executor.execute(new String[]{code}, session, 0);
        return responses.get(responses.size() - 1);
    }

    private Session session(String category, String uuid) {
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
        assertEquals("Hello, world!\n5", response.getError());

        response = run(lesson, "");
        assertTrue(response.isSuccessful());
        assertEquals("", response.getError());

        response = run(lesson, "log(1);\nfoo();");
        assertTrue(response.hasErrorFlag());
        assertEquals("ReferenceError: \"foo\" is not defined. (JavaScriptRunner:#2)",
                response.getError());

        response = run(lesson, "var x = ;");
        assertTrue(response.hasErrorFlag());
        assertTrue(response.getError(), response.getError().startsWith("Syntax error"));

        // A thrown value is shown after the output, and is no error of the runner.
        response = run(lesson, "log('a'); throw 'oops';");
        assertTrue(response.isSuccessful());
        assertEquals("a\noops", response.getError());

        long start = System.currentTimeMillis();
        response = run(lesson, "while (true) {}");
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(response.hasErrorFlag());
        assertEquals(context.getString(R.string.unresponsive_code), response.getError());
    }

    private static String raw(Context context, int id) {
        InputStream in = context.getResources().openRawResource(id);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void marksTheCourseChallenges() throws Exception {
        // For each failing code of a challenge: the index of the test whose message it gets.
        Map<String, int[]> expected = new HashMap<>();
        expected.put("js-basics-greeting", new int[]{1, 2, 0});
        expected.put("js-basics-add", new int[]{1, 1, 0});
        expected.put("js-loops-count", new int[]{0, 1});
        expected.put("js-arrays-colors", new int[]{1, 0});

        JSONArray categories = new JSONArray(raw(context, R.raw.categories_js));
        int marked = 0;
        for (int c = 0; c < categories.length(); c++) {
            JSONObject category = categories.getJSONObject(c);
            JSONArray quizzes = category.getJSONArray("quizzes");
            for (int q = 0; q < quizzes.length(); q++) {
                JSONObject quiz = quizzes.getJSONObject(q);
                if (!quiz.getString("type").equals("code-challenge")) {
                    continue;
                }
                String uuid = quiz.getString("uuid");
                ChallengeSession session = (ChallengeSession) session(category.getString("id"), uuid);
                JSONArray tests = session.getTests();
                CodeResponse response = run(session, quiz.getJSONArray("passing_codes").getString(0));
                assertTrue(uuid + ": " + response.getOutput(), response.isSuccessful());

                JSONArray failing = quiz.getJSONArray("failing_codes");
                for (int f = 0; f < failing.length(); f++) {
                    response = run(session, failing.getJSONArray(f).getString(0));
                    assertFalse(uuid, response.isSuccessful());
                    assertEquals(uuid + " failing " + f,
                            tests.getJSONArray(expected.get(uuid)[f]).getString(1),
                            response.getOutput());
                }

                // An empty run fails the first test.
                assertEquals(tests.getJSONArray(0).getString(1), run(session, "").getOutput());
                marked++;
            }
        }
        assertEquals(expected.size(), marked);
    }
}
