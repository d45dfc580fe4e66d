/*
 * Carries the state of one web challenge run from the moment the page is loaded until its script
 * results are back. onPageFinished evaluates the prepared scripts in the executor's headless view,
 * and the consumer it subscribes returns through onScriptResults to emitPageResults, which hands
 * everything to WebExecutor.emitResults. The subscription is kept in the executor's pending field.
 */
package com.ixranor.encode.content.code_executor.web;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.encode.content.code_executor.CodeResponseBuilder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.nodes.Document;

/**
 * The WebViewClient of one WebExecutor challenge run. Once the page has loaded it runs the
 * expectCSS scripts in it and hands their results, with the captured state, back to the executor.
 */
final class WebExecutorPageClient extends WebViewClient {
    private final WebExecutor executor;
    /**
     * builder, expects, asserts, doc and css are never read here, only passed on unchanged to
     * WebExecutor.emitResults.
     */
    private final CodeResponseBuilder builder;
    private final ArrayList<String> expects;
    private final List<JSONArray> asserts;
    private final Document doc;
    private final String css;
    /**
     * The scripts run in the page once loading finishes.
     */
    private final List<String> scripts;

    WebExecutorPageClient(WebExecutor executor, CodeResponseBuilder builder, ArrayList<String> expects,
                  List<JSONArray> asserts, Document doc, String css, List<String> scripts) {
        this.executor = executor;
        this.builder = builder;
        this.expects = expects;
        this.asserts = asserts;
        this.doc = doc;
        this.css = css;
        this.scripts = scripts;
    }

    void emitPageResults(CodeResponseBuilder builder, ArrayList expects, List asserts, Document doc, String css, List<Boolean> results) {
        // Takes its values from the parameters, not from the fields of the same names.
        executor.emitResults(builder, results, expects, asserts, doc, css);
    }

    /**
     * The body of the result consumer subscribed in onPageFinished.
     */
    static void onScriptResults(WebExecutorPageClient owner, CodeResponseBuilder builder, ArrayList expects, List asserts, Document doc, String css, List<Boolean> results) {
        owner.emitPageResults(builder, expects, asserts, doc, css, results);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("WebExecutor", "onPageFinished: Page loading");
        // The results arrive as one list that must line up with expects.
        Single<List<Boolean>> pageLoaded = executor.headlessView.evaluateScripts(scripts).toList();
        // Stored so that disposeSubscription can stop waiting if the run is abandoned before the
        // page reports back.
        executor.pending = pageLoaded.subscribe(
                new WebExecutorResultConsumer(this, builder, expects, asserts, doc, css));
    }
}
