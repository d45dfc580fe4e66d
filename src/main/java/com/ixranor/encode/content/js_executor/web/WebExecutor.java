package com.ixranor.encode.content.js_executor.web;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jakewharton.rxrelay.PublishRelay;
import com.ixranor.encode.R;
import com.ixranor.encode.content.js_executor.CodeExecutor;
import com.ixranor.encode.content.js_executor.CodeResponse;
import com.ixranor.encode.content.js_executor.CodeResponseBuilder;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;
import com.ixranor.encode.data.model.session.WebChallengeSession;
import com.ixranor.encode.web.WebAssert;
import com.ixranor.encode.web.WebAssertHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Executes the logic to load the web styles and elements and executes the required scripts to put
 * the expect function into scope as well as the required scripts to test the element.
 */
public class WebExecutor extends CodeExecutor {

    /**
     * Waits for the script results of the last loaded page; unsubscribe stops it.
     */
    private Subscription pending;

    /**
     * Created on the first challenge and reused by later runs.
     */
    private HeadlessWebView headlessView;

    public WebExecutor(Context context, PublishRelay<CodeResponse> responseRelay,
                       PublishRelay<Integer> runningRelay) {
        super(context, responseRelay, runningRelay);
    }

    private CodeResponseBuilder buildResponse(int i, String html, String css) {
        CodeResponseBuilder builder = new CodeResponseBuilder();
        builder.setLine(i);
        builder.setColumn(1);
        // The output is built from a fresh document, so the script tags that load() appends to the
        // challenge document never appear in it.
        builder.setOutput(InjectedWebContentHelper.buildHtml(context, html, css));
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
    private void emitResults(CodeResponseBuilder builder, List<Boolean> results, List<String> expects, List<JSONArray> asserts, Document doc, String css) {
        responseObservable = Observable.a(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void a(Subscriber<? super CodeResponse> subscriber) {
                boolean hasSetError = false;
                Log.d("WebExecutor", "call: codeResponseObservable");
                Log.d("WebExecutor", "call: received results " + String.valueOf(results));
                for (int i = 0; i < results.size(); i++) {
                    boolean result = results.get(i);
                    if (result == false) {
                        if (!hasSetError) {
                            String resultToBeExplained = expects.get(i);
                            hasSetError = true;
                            builder.setScript(resultToBeExplained);
                            builder.setCompleted(false);
                        }
                    }
                }
                // An exception here aborts the response and replaces the script text with the
                // testing error, even if a CSS failure was already recorded.
                try {
                    WebAssert execAssert = new WebAssert(doc, css);
                    for (JSONArray jsonAssert : asserts) {
                        boolean result = WebAssertHelper.evaluate(jsonAssert, execAssert);
                        if (!result && !hasSetError) {
                            hasSetError = true;
                            builder.setScript(jsonAssert.getString(1));
                            builder.setCompleted(false);
                        }
                    }
                } catch (Exception exception) {
                    Log.e("WebExecutor", "call: ", exception);
                    builder.setAborted(true);
                    builder.setCompleted(false);
                    builder.setScript(context.getString(R.string.error_code_testing));
                }
                if (!subscriber.b()) {
                    subscriber.a(builder.build());
                }
            }
        })
                .b(Schedulers.b());
        subscription = responseObservable.a((Action1) responseRelay);

    }

    /**
     * Splits the assertions into WebAsserts, checked later against the parsed document, and CSS
     * expectations, which must run inside the loaded page. One malformed assertion stops the whole
     * check and emits the testing error without loading the page.
     */
    private void evaluateChallenge(Document doc, String css, WebChallengeSession session, CodeResponseBuilder builder) {
        JSONArray assertions = session.getJsonData();
        List<JSONArray> asserts = new ArrayList<>();
        ArrayList<String> scripts = new ArrayList<>();
        ArrayList<String> expects = new ArrayList<>();
        for (int i = 0; i < assertions.length(); i++) {
            try {
                JSONArray assertion = assertions.getJSONArray(i);
                if (WebAssertHelper.isWebAssert(assertion)) {
                    asserts.add(assertion);
                } else {
                    ExpectCssTest cssTest = WebAssertHelper.createExpectCssTest(assertion);
                    scripts.add(cssTest.toJavaScript());
                    expects.add(cssTest.getDescription());
                }
            } catch (JSONException exception) {
                Log.e("WebExecutor", "evaluateChallenge: ", exception);
                builder.setAborted(true);
                builder.setCompleted(false);
                builder.setScript(context.getString(R.string.error_code_testing));
                emitResponse(builder);
                return;
            }
        }
        if (headlessView == null)
            headlessView = new HeadlessWebView(context);
        // The expectCSS scripts depend on the page and its appended scripts, so they run only from
        // onPageFinished.
        headlessView.load(doc, new WebViewClient() {
            void emitPageResults(CodeResponseBuilder builder, ArrayList expects, List asserts, Document doc, String css, List<Boolean> results) {
                emitResults(builder, results, expects, asserts, doc, css);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebExecutor", "onPageFinished: Page loading");
                // The results arrive as one list that must line up with expects.
                Observable<List<Boolean>> pageLoaded = headlessView.runScripts(scripts).c();
                // Stored so that unsubscribe can stop waiting if the run is abandoned before the
                // page reports back.
                pending = pageLoaded.a((List<Boolean> results) -> {
                    emitPageResults(builder, expects, asserts, doc, css, results);
                });
            }
        });
    }

    private void emitResponse(CodeResponseBuilder builder) {
        responseObservable = Observable.a(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void a(Subscriber<? super CodeResponse> subscriber) {
                if (!subscriber.b()) {
                    subscriber.a(builder.build());
                }
            }
        })
                .b(Schedulers.b());
        subscription = responseObservable.a((Action1) responseRelay);

    }

    /**
     * Also stops waiting for pending script results and resets the headless web view.
     */
    @Override
    public void unsubscribe() {
        super.unsubscribe();
        if (pending != null && !pending.b()) {
            pending.m_();
        }
        if (headlessView != null) {
            headlessView.reset();
        }
    }

    @Override
    public void execute(String[] responses, Session session, int i) {
        super.execute(responses, session, i);
        // responses holds the HTML at index 0 and the CSS at index 1. The CSS may be null, in
        // which case no styles are injected.
        String html = responses[0];
        String css = responses[1];
        // Null if the template asset could not be read.
        Document doc = InjectedWebContentHelper.buildDocument(context, html, css);
        SessionType sessionType = session.getType();
        CodeResponseBuilder builder = buildResponse(i, html, css);
        if (sessionType == SessionType.WEB_CODE_CHALLENGE) {
            evaluateChallenge(doc, css, (WebChallengeSession) session, builder);
        } else if (sessionType == SessionType.WEB_CODE_EXPLANATION) {
            // Explanations emit only the rendered page, with no tests run.
            handleExplanation(builder);
        } else {
            // Only web challenge and web explanation sessions are supported; any other type
            // throws.
            throw new IllegalArgumentException("Unhandled type");
        }
    }

}
