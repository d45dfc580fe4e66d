/*
 * Runs JavaScript in a WebView with JavaScript enabled. The WebView sits inside a LinearLayout
 * that is never attached to a screen. evaluateScript wraps evaluateJavascript in an RxJava
 * Observable that emits the script's result string once and then completes. loadPage loads HTML
 * against a base URL and installs the clients, with console messages going to the log.
 */
package com.ixranor.encode.content.code_executor;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Runs JavaScript in a WebView that is not shown on screen
 */
public abstract class HeadlessWebView {

    public WebView webView;

    public HeadlessWebView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        webView = new WebView(context);

        layout.addView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private static void emitResult(ObservableEmitter e, String result) {
        // If the subscriber has already been disposed when the callback arrives, the result is
        // dropped instead of being emitted.
        if (e.isDisposed()) {
            return;
        }

        e.onNext(result);
        e.onComplete();
    }

    private void evaluate(String script, ObservableEmitter e) {
        webView.evaluateJavascript(script, result -> emitResult(e, result));

    }

    public void reset() {
        Log.d("HeadlessWebView", "reset: ");
        // Turning JavaScript off and on again is the whole reset; no page is reloaded.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public Observable<String> evaluateScript(String script) {
        // The Observable is cold: nothing runs until someone subscribes, and each subscription
        // evaluates the script again.
        return Observable.create((e) -> evaluate(script, e));
    }

    public void configureClient(WebViewClient client) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("WebHeadlessWebView", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks each console message as handled once it has been logged.
                return true;
            }
        });

        webView.setWebViewClient(client);
    }

    public void loadPage(String url, String page, WebViewClient client) {
        webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", "");
        configureClient(client);
    }

    protected String scriptTag(String name) {
        // For example, scriptTag("main") gives a script tag with src 'js/main.js', resolved
        // against the base URL that loadPage passes in.
        return String.format("<script type='text/javascript' src='js/%s.js'></script>", name);
    }
}
