package com.ixranor.encode.content.code_executor.web;

import android.content.Context;
import android.util.Log;
import android.webkit.WebViewClient;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.R;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.content.code_executor.CodeResponseBuilder;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;
import com.ixranor.encode.web.WebAssert;
import com.ixranor.encode.web.WebAssertHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.nodes.Document;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Executes the logic to load the web styles and elements and executes the required scripts to put
 * the expect function into scope as well as the required scripts to test the element.
 */
public class WebExecutor extends CodeExecutor {

    /**
     * Waits for the script results of the last loaded page; disposeSubscription stops it.
     */
    Disposable pending;

    /**
     * Created on the first challenge and reused by later runs.
     */
    WebHeadlessWebView headlessView;

    public WebExecutor(Context context, PublishRelay<CodeResponse> responseRelay,
                       PublishRelay<Integer> runningRelay) {
        super(context, responseRelay, runningRelay);
    }

    private CodeResponseBuilder buildResponse(int attemptCount, String html, String css) {
        CodeResponseBuilder builder = new CodeResponseBuilder();
        builder.setAttemptCount(attemptCount);
        builder.setOutputFormat(1);
        // The output is built from a fresh document, so the script tags that injectScripts() appends
        // to the challenge document never appear in it.
        builder.setError(InjectedWebContentHelper.buildHtml(context, html, css));
        return builder;
    }

    private void handleExplanation(CodeResponseBuilder builder) {
        emitResponse(builder);
    }

    /**
     * results and expects line up by index: results[i] is the outcome of the i-th expectCSS script
     * and expects[i] is its description. Only the first failure is reported. CSS expectations are
     * checked before WebAsserts, so a CSS failure takes precedence.
     */
    void emitResults(CodeResponseBuilder builder, List<Boolean> results, List<String> expects, List<JSONArray> asserts, Document doc, String css) {
        responseStream = Observable.<CodeResponse>create(
                new WebExecutorObservable(this, results, expects, builder, doc, css, asserts))
                .subscribeOn(Schedulers.io());
        subscription = responseStream.subscribe(responseRelay);

    }

    /**
     * The body of the stream built in emitResults, run on each subscription.
     */
    static void emitMarkedResponse(WebExecutor executor, List<Boolean> results, List<String> expects, CodeResponseBuilder builder, Document doc, String css, List<JSONArray> asserts, ObservableEmitter<CodeResponse> subscriber) {
                boolean hasSetError = false;
                Log.d("WebExecutor", "call: codeResponseObservable");
                Log.d("WebExecutor", "call: received results " + String.valueOf(results));
                for (int i = 0; i < results.size(); i++) {
                    boolean result = results.get(i);
                    if (result == false) {
                        if (!hasSetError) {
                            String resultToBeExplained = expects.get(i);
                            hasSetError = true;
                            builder.setOutput(resultToBeExplained);
                            builder.setFinished(false);
                        }
                    }
                }
                // An exception here aborts the response and replaces the script text with the
                // testing error, even if a CSS failure was already recorded.
                try {
                    WebAssert execAssert = new WebAssert(doc, css);
                    for (JSONArray jsonAssert : asserts) {
                        boolean result = WebAssertHelper.runAssertion(jsonAssert, execAssert);
                        if (!result && !hasSetError) {
                            hasSetError = true;
                            builder.setOutput(jsonAssert.getString(1));
                            builder.setFinished(false);
                        }
                    }
                } catch (Exception exception) {
                    Log.e("WebExecutor", "call: ", exception);
                    builder.setHasError(true);
                    builder.setFinished(false);
                    builder.setOutput(executor.context.getString(R.string.error_code_testing));
                }
                if (!subscriber.isDisposed()) {
                    subscriber.onNext(builder.build());
                }
    }

    /**
     * Splits the assertions into WebAsserts, checked later against the parsed document, and CSS
     * expectations, which must run inside the loaded page. One malformed assertion stops the whole
     * check and emits the testing error without loading the page.
     */
    private void evaluateChallenge(Document doc, String css, ChallengeSession session, CodeResponseBuilder builder) {
        JSONArray assertions = session.getTests();
        List<JSONArray> asserts = new ArrayList<>();
        ArrayList<String> scripts = new ArrayList<>();
        ArrayList<String> expects = new ArrayList<>();
        for (int i = 0; i < assertions.length(); i++) {
            try {
                JSONArray assertion = assertions.getJSONArray(i);
                if (WebAssertHelper.isNotExpectCss(assertion)) {
                    asserts.add(assertion);
                } else {
                    ExpectCssTest cssTest = WebAssertHelper.toExpectCssTest(assertion);
                    scripts.add(cssTest.toScript());
                    expects.add(cssTest.getDescription());
                }
            } catch (JSONException exception) {
                Log.e("WebExecutor", "evaluateChallenge: ", exception);
                builder.setHasError(true);
                builder.setFinished(false);
                builder.setOutput(context.getString(R.string.error_code_testing));
                emitResponse(builder);
                return;
            }
        }
        if (headlessView == null)
            headlessView = new WebHeadlessWebView(context);
        // The expectCSS scripts depend on the page and its appended scripts, so they run only from
        // onPageFinished of WebExecutorPageClient.
        headlessView.injectScripts(doc, new WebExecutorPageClient(this, builder, expects, asserts, doc, css, scripts));
    }

    private void emitResponse(CodeResponseBuilder builder) {
        responseStream = Observable.<CodeResponse>create(subscriber -> {
                if (!subscriber.isDisposed()) {
                    subscriber.onNext(builder.build());
                }
        })
                .subscribeOn(Schedulers.io());
        subscription = responseStream.subscribe(responseRelay);

    }

    /**
     * Also stops waiting for pending script results and resets the headless web view. A page still
     * loading no longer reaches its run's client, so an abandoned run runs no scripts.
     */
    @Override
    public void disposeSubscription() {
        super.disposeSubscription();
        if (pending != null && !pending.isDisposed()) {
            pending.dispose();
        }
        if (headlessView != null) {
            headlessView.reset();
            headlessView.webView.setWebViewClient(new WebViewClient());
        }
    }

    @Override
    public void execute(String[] sources, Session session, int attemptCount) {
        super.execute(sources, session, attemptCount);
        // sources holds the HTML at index 0 and the CSS at index 1. The CSS may be null, in
        // which case no styles are injected.
        String html = sources[0];
        String css = sources[1];
        // Null if the template asset could not be read.
        Document doc = InjectedWebContentHelper.buildDocument(context, html, css);
        SessionType sessionType = session.getType();
        CodeResponseBuilder builder = buildResponse(attemptCount, html, css);
        if (sessionType == SessionType.CODE_CHALLENGE) {
            evaluateChallenge(doc, css, (ChallengeSession) session, builder);
        } else if (sessionType == SessionType.CODE_EXPLANATION) {
            // Explanations emit only the rendered page, with no tests run.
            handleExplanation(builder);
        } else {
            // Only web challenge and web explanation sessions are supported; any other type
            // throws.
            throw new IllegalArgumentException("Unhandled type");
        }
    }

}
