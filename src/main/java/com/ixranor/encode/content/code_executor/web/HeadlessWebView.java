/*
 * Runs JavaScript snippets in an off-screen WebView and hands back each result as an RxJava
 * Observable. loadDocument appends jQuery and helper scripts to a jsoup Document and loads it from
 * the app's asset www folder. Evaluation then runs against whichever page is loaded in the one
 * shared WebView. Each snippet's result is emitted once and then completed, and evaluateToBooleans
 * turns those results into booleans.
 */
package com.ixranor.encode.content.code_executor.web;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import org.jsoup.nodes.Document;

public class HeadlessWebView {
    public WebView webView;

    public HeadlessWebView(Context context){
        // a parent layout for the WebView, which is never shown
        LinearLayout layout = new LinearLayout(context);

        // create the WebView and attach it to that layout
        webView = new WebView(context);
        layout.addView(webView);

        // allow execution of javascript within the view
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    }

    private Observable<String> evaluateScript(String script){
        return Observable.create(emitter -> runJavascript(script, emitter));
    }

    private Observable<String> evaluateScripts(List<String> scripts){
        // flatMap merges the per-snippet streams, so results arrive as each callback fires rather
        // than being tied to list order.
        return Observable.fromIterable(scripts)
                .flatMap(this::evaluate);
    }

    private String scriptTag(String path_to_file){
        return String.format("<script type='text/javascript' src='js/%s.js'></script>", path_to_file);
    }

    final Observable evaluate(String subtestCode) {
        return evaluateScript(subtestCode);
    }

    public Observable<Boolean> evaluateToBooleans(List<String> subtestsCode){
        return evaluateScripts(subtestsCode)
                .map(Boolean::valueOf);
    }

    public void reset(){
        Log.d("HeadlessWebView", "reset: ");
        // switch JavaScript off
        webView.getSettings().setJavaScriptEnabled(false);

        // and back on again
        webView.getSettings().setJavaScriptEnabled(true);
    }

    void runJavascript(String script, ObservableEmitter emitter){
        // The callback runs asynchronously after the script finishes and receives its JSON-encoded
        // result.
        webView.evaluateJavascript(script, value -> {
                emitResult(emitter, value);
        });
    }

    static final void emitResult(ObservableEmitter emitter, String value){
        // The subscriber may have unsubscribed before the asynchronous callback arrives; emitting
        // then is skipped.
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
            emitter.onComplete();
        }
    }

    public void loadDocument(Document document, WebViewClient webViewClient) {
        // append jQuery and the helper scripts to the page body
        document.body().append(scriptTag("vendor/jquery-3.2.1.min"));
        document.body().append(scriptTag("vendor/jquery.color.plus-names-2.1.2.min"));
        document.body().append(scriptTag("jquery-expect"));

        String html = document.toString();
        // The relative script paths appended above resolve under this asset folder.
        String baseUrl = "file:///android_asset/www/";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String historyUrl = "";

        webView.loadDataWithBaseURL(baseUrl, html, mimeType, encoding, historyUrl);

        // log the page's console messages
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                Log.d("HeadlessWebView",
                        message.message() + " -- From line "
                                + message.lineNumber() + " of "
                                + message.sourceId());
                // Returning true marks the message as handled.
                return true;
            }
        });

        webView.setWebViewClient(webViewClient);
    }
}
