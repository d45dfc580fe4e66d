/*
 * Gives PythonExecutor a hidden WebView loaded with the Python page, exposing the view, script
 * evaluation, page loading and teardown.
 */
package com.ixranor.encode.content.code_executor.python;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.encode.content.code_executor.HeadlessWebView;

import io.reactivex.Observable;

/**
 * The off-screen WebView that holds the Python page (python/index.html in the assets). The page
 * loads the Python runtime and encodePy.AndroidRunner, which report back through the
 * androidCallback interface that PythonExecutor adds to view.
 */
public class PythonHeadlessWebView extends HeadlessWebView {

    /**
     * Loaded only when setWebViewClient is called, never from the constructor.
     */
    private static final String PAGE_URL = "file:///android_asset/python/index.html";

    /**
     * The same WebView as webView, under the name PythonExecutor uses.
     */
    public WebView view;

    /**
     * JavaScript is switched on by HeadlessWebView.
     */
    public PythonHeadlessWebView(Context context) {
        super(context);
        // Both names point at one WebView, so loading or destroying through either affects the
        // other.
        view = webView;
    }

    /**
     * The result is the script's value as JSON, delivered on the UI thread.
     */
    public Observable<String> evaluate(String script) {
        // Only delegates to HeadlessWebView.evaluateScript.
        return evaluateScript(script);
    }

    /**
     * Sets the client and then loads the page, so the client sees it finish and the page sees the
     * interfaces added before this call.
     */
    public void setWebViewClient(WebViewClient client) {
        configureClient(client);
        view.loadUrl(PAGE_URL);
    }

    /**
     * After this the WebView cannot be used, so setWebViewClient and evaluate must not follow.
     */
    public void destroy() {
        view.destroy();
    }
}
