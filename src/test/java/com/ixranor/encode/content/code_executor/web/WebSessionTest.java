/*
 * Exercises web sessions, both through the content screen and on a WebExecutor alone. open builds
 * the activity on an elements_tags session, type fills the HTML and CSS editors through their
 * radios, and run presses Run, plays the headless page if there is one and returns the feedback
 * fragment. mark runs a standalone executor, answers the page with given results, keeps the loaded
 * page and answered scripts in fields, and reduces the last CodeResponse to "passed" or its
 * message. Io work runs on the trampoline, so responses arrive during the call that triggers them.
 */
package com.ixranor.encode.content.code_executor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.jakewharton.rxrelay2.PublishRelay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web sessions of the shipped course (categories_web.json), from the content screen to the
 * feedback sheet. Robolectric's WebView runs no JavaScript, so the test plays the page: it reports
 * the page as loaded and answers each expectCSS script the executor evaluates in it.
 */
@RunWith(HostRunner.class)
public class WebSessionTest {

    /**
     * This is the Robolectric application, used for database lookups, asset reads and the
     * standalone executors.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runResponsesInline() {
        // The io handler is process-wide, so resetSchedulers removes it after each test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    private ContentActivity open(int position) {
        Category category = TopekaDatabaseHelper.getCategory(context, "elements_tags");
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.createIntent(context, category, position)).setup().get();
        // Idling here makes sure posted startup work has run before the editor is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static EditText editText(ContentActivity activity) {
        return activity.findViewById(R.id.codeEditText);
    }

    /** Types html and css into their editors, through the HTML and CSS radios. */
    private static void type(ContentActivity activity, String html, String css) {
        // A single EditText serves both editors. Clicking a radio picks which text it edits, so
        // each setText lands in the editor just selected.
        activity.findViewById(R.id.firstEditor).performClick();
        editText(activity).setText(html);
        activity.findViewById(R.id.secondEditor).performClick();
        editText(activity).setText(css);
    }

    /**
     * Presses Run. For a challenge, the headless page is then reported loaded. Returns the
     * feedback sheet.
     */
    private static Fragment run(ContentActivity activity) {
        activity.findViewById(R.id.submitCodeButton).performClick();
        ShadowLooper.idleMainLooper();
        // headlessView is read straight from the executor. When it is null, no page is played and
        // the sheet comes from the run alone, as for the lessons in webSession.
        WebHeadlessWebView headless =
                ((WebExecutor) activity.getComponent().getCodeExecutor()).headlessView;
        if (headless != null) {
            // No results are passed, so only onPageFinished is delivered and no script is answered
            // here.
            answerPage(headless);
        }
        // Idling lets the response's UI work and the fragment commit finish before the sheet is
        // looked up.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("fragmentFeedbackDialog");
    }

    /**
     * Plays the headless page, if one was loaded: reports it finished, then answers the scripts
     * evaluated in it with pageResults, in order. Returns the scripts it answered.
     */
    private static List<String> answerPage(WebHeadlessWebView headless, String... pageResults) {
        List<String> scripts = new ArrayList<>();
        ShadowWebView page = shadowOf(headless.webView);
        // If loadDataWithBaseURL was never called, no page was loaded. Then no callback fires and
        // the returned list is empty.
        if (page.getLastLoadDataWithBaseURL() != null) {
            // The finish is reported with the base URL the page was loaded with, the way a real
            // load would.
            page.getWebViewClient().onPageFinished(headless.webView,
                    page.getLastLoadDataWithBaseURL().baseUrl);
            for (String result : pageResults) {
                // Each script is recorded before its answer is delivered, because answering can
                // trigger the next evaluation and replace the last evaluated script. With results
                // {"true"}, the list ends up holding the single expectCSS call.
                scripts.add(page.getLastEvaluatedJavascript());
                // The result string is handed over the way evaluateJavascript hands a value back
                // to its callback.
                page.getLastEvaluatedJavascriptCallback().onReceiveValue(result);
            }
        }
        return scripts;
    }

    private static String message(Fragment sheet) {
        return ((TextView) sheet.getView().findViewById(R.id.code_feedback_text)).getText()
                .toString();
    }

    private static boolean shown(Fragment sheet, int buttonId) {
        return sheet.getView().findViewById(buttonId).getVisibility() == View.VISIBLE;
    }

    /**
     * The sheet's own WebView holds the built page, and data is the whole HTML it was given.
     */
    private static String page(Fragment sheet) {
        WebView web = sheet.getView().findViewById(R.id.codeWebView);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void click(Fragment sheet, int buttonId) {
        sheet.getView().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call reads the session fresh from the database, so it reflects whatever the run saved.
     */
    private boolean solved(int position) {
        return TopekaDatabaseHelper.getCategory(context, "elements_tags").getSessions(context)
                .get(position).isSolved();
    }

    @Test
    public void webSession() {
        // Lesson: the page is built from the learner's HTML and CSS; Next moves on.
        ContentActivity activity = open(0);
        // Session 0 opens on its HTML editor with the starter markup.
        assertEquals("<h1>Hello, web!</h1>\n<p>This is my first paragraph.</p>\n",
                editText(activity).getText().toString());
        Fragment sheet = run(activity);
        assertTrue(page(sheet).contains("<h1>Hello, web!</h1>"));
        // The learner's CSS is inlined in a style element of the built page.
        assertTrue(page(sheet).contains("<style>h1 {\n  color: purple;\n}\n</style>"));
        assertEquals("You built a web page!", message(sheet));
        click(sheet, R.id.action_next_session);

        // Second lesson opens on its CSS; each radio keeps its own edits.
        assertTrue(((RadioButton) activity.findViewById(R.id.secondEditor)).isChecked());
        // The second lesson opens with the CSS radio checked and shows its starter CSS.
        assertEquals("p {\n  color: green;\n}\n", editText(activity).getText().toString());
        type(activity, "<p>Mine</p>", "p { color: teal; }");
        // Switching back shows the HTML typed a moment ago, not the starter, which proves each
        // radio keeps its own text.
        activity.findViewById(R.id.firstEditor).performClick();
        assertEquals("<p>Mine</p>", editText(activity).getText().toString());
        sheet = run(activity);
        assertTrue(page(sheet).contains("<p>Mine</p>"));
        assertTrue(page(sheet).contains("<style>p { color: teal; }</style>"));
        click(sheet, R.id.action_next_session);

        // Challenge failed by a jsoup assertion: its message, Try again, not solved.
        sheet = run(activity);
        // The challenge run with the code already in its editors fails the ul check.
        assertEquals("Add a list with <ul>.", message(sheet));
        assertTrue(shown(sheet, R.id.action_try_again));
        assertFalse(shown(sheet, R.id.action_next_session));
        click(sheet, R.id.action_try_again);
        assertFalse(solved(2));

        // Passed: the done message, Next, and the session saved as solved.
        type(activity, "<h1>Shopping list</h1>\n<ul><li>Apples</li><li>Bread</li><li>Milk</li></ul>",
                "");
        // The CSS is empty here; only the document assertions decide this challenge.
        sheet = run(activity);
        assertEquals("Lists are everywhere on the web: menus, steps, results.", message(sheet));
        assertTrue(shown(sheet, R.id.action_next_session));
        assertTrue(solved(2));
    }

    /** The page loaded and the scripts it was asked to evaluate in the last mark call. */
    private ShadowWebView.LoadDataWithBaseURL loadedPage;
    /**
     * mark overwrites both this field and loadedPage on every call, so assertions must read them
     * right after the call they describe.
     */
    private List<String> pageScripts;

    /**
     * Marks html and css for the session at position of the category on a WebExecutor, with the
     * page answering pageResults. Returns "passed" or the message of the failure.
     */
    private String mark(String categoryId, int position, String html, String css,
                        String... pageResults) {
        // The session is fetched by category and position. This path does not go through the
        // content screen, so paid categories can be marked the same way.
        Session session = TopekaDatabaseHelper.getCategory(context, categoryId)
                .getSessions(context).get(position);
        WebExecutor executor = new WebExecutor(context, PublishRelay.create(), PublishRelay.create());
        // The observer subscribes before execute, so responses emitted during the call are
        // captured.
        TestObserver<CodeResponse> responses = executor.getResponseRelay().test();
        executor.execute(new String[]{html, css}, session, 1);
        // answerPage dereferences headlessView, so every mark call relies on the executor having
        // created one.
        pageScripts = answerPage(executor.headlessView, pageResults);
        loadedPage = shadowOf(executor.headlessView.webView).getLastLoadDataWithBaseURL();
        // Only the last response is judged, whatever came before it.
        CodeResponse response = responses.values().get(responses.valueCount() - 1);
        // A failed assertion must arrive as an unsuccessful response without the error flag, with
        // its message as output.
        assertFalse(response.hasErrorFlag());
        // For example, two li items give the output "The list needs exactly three `<li>` items.".
        return response.isSuccessful() ? "passed" : response.getOutput();
    }

    @Test
    public void documentAssertions() {
        // Shopping list: assertElementPresent, assertElementCount, assertElementHasText.
        String items = "<li>Apples</li><li>Bread</li><li>Milk</li>";
        // No page results are given, so if a page loaded, its scripts go unanswered and the
        // document checks alone decide.
        assertEquals("passed", mark("elements_tags", 2, "<h1>List</h1><ul>" + items + "</ul>", ""));
        assertEquals("The list needs exactly three `<li>` items.",
                mark("elements_tags", 2, "<ul><li>Apples</li><li>Bread</li></ul>", ""));
        // An item holding only a space counts as empty, like the truly empty ones.
        assertEquals("Write the thing to buy inside each `<li>`.",
                mark("elements_tags", 2, "<ul><li></li><li> </li><li></li></ul>", ""));
        // Home link (paid): assertElementAttribute, assertElementText.
        String link = "<nav><a href=\"https://example.com\">%s</a></nav>";
        // "home" passes, while "Start" fails with the message naming `Home`, so the text check
        // ignores case.
        assertEquals("passed", mark("web-links", 1, String.format(link, "home"), ""));
        assertEquals("Set the link's `href` to `https://example.com`.",
                mark("web-links", 1, "<nav><a>Home</a></nav>", ""));
        assertEquals("The link text should be `Home`.",
                mark("web-links", 1, String.format(link, "Start"), ""));
    }

    @Test
    public void styleSheetAssertions() {
        // Red heading: assertHasSelector, assertHasPropertyValue.
        String html = "<h1>Important news</h1>";
        assertEquals("passed", mark("elements_tags", 3, html, "h1 {\n  color: red;\n}\n"));
        // A selector list containing h1 matches, and the value comparison ignores case ("RED") and
        // a missing semicolon.
        assertEquals("passed", mark("elements_tags", 3, html, "h2, h1 { color: RED }"));
        assertEquals("Add a rule with the selector `h1`.",
                mark("elements_tags", 3, html, "p { color: red; }"));
        assertEquals("Inside the `h1` rule, set `color: red;`.",
                mark("elements_tags", 3, html, "h1 { color: blue; }"));
        // Card (paid): assertHasProperty, assertHasPropertyValueSubstring.
        html = "<div class=\"card\">Welcome!</div>";
        assertEquals("passed",
                mark("web-boxes", 1, html, ".card { padding: 12px; border: 1px solid gray; }"));
        assertEquals("Add a `padding` to the `.card` rule.",
                mark("web-boxes", 1, html, ".card { border: 1px solid gray; }"));
        // This shows the substring check: the border value must contain "solid", so "1px dashed
        // gray" fails.
        assertEquals("Give `.card` a `border` that is `solid`.",
                mark("web-boxes", 1, html, ".card { padding: 12px; border: 1px dashed gray; }"));
    }

    @Test
    public void pageResultBeforeDocument() throws IOException {
        // Bigger text: assertElementPresent in Java, expectCSS in the page.
        String css = "p { font-size: 20px; }";
        // "true" is the page's answer to the single expectCSS script the executor evaluates.
        assertEquals("passed", mark("elements_tags", 4, "<p>Small print no more.</p>", css, "true"));
        assertEquals(Collections.singletonList("expectCSS('p', 'font-size', '20px');"), pageScripts);
        // The page holds the learner's code, then jQuery, jQuery Color and expectCSS, in order,
        // from the www assets.
        assertEquals("file:///android_asset/www/", loadedPage.baseUrl);
        // The page must reference these assets in this order.
        String[] scripts = {"vendor/jquery-3.2.1.min", "vendor/jquery.color.plus-names-2.1.2.min",
                "jquery-expect"};
        // at starts at the style element. The body must follow it, and each script src must follow
        // the style and the script before it.
        int at = loadedPage.data.indexOf("<style>p { font-size: 20px; }</style>");
        assertTrue(at >= 0 && loadedPage.data.indexOf("<p>Small print no more.</p>") > at);
        for (String script : scripts) {
            int next = loadedPage.data.indexOf("src=\"js/" + script + ".js\"");
            assertTrue(script, next > at);
            at = next;
            // Opening each referenced asset shows that the file exists; a missing one throws
            // IOException, which the test declares.
            context.getAssets().open("www/js/" + script + ".js").close();
        }
        // The page fails it alone.
        assertEquals("The paragraph text should be 20px high.",
                mark("elements_tags", 4, "<p>Small print no more.</p>", "p { font-size: 12px; }",
                        "false"));
        // Both fail: the page's message wins over the document's.
        assertEquals("The paragraph text should be 20px high.",
                mark("elements_tags", 4, "<div>Small print no more.</div>", css, "false"));
    }
}
