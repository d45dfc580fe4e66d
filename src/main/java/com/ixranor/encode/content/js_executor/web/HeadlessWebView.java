/*
 * Wraps an off-screen WebView with JavaScript on. load appends jQuery, a color plugin and
 * jquery-expect script tags to the user document, loads it against the www asset folder and
 * installs the caller's WebViewClient. runScripts evaluates each script in the loaded page and
 * maps each result string to a Boolean.
 */
package com.ixranor.encode.content.js_executor.web;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.List;

import org.jsoup.nodes.Document;

import rx.Observable;
import rx.Subscriber;

/**
 * Off-screen WebView that loads user HTML and CSS and runs test scripts against it.
 */
public class HeadlessWebView {

    public WebView webView;

    public HeadlessWebView(Context context) {
        LinearLayout parent = new LinearLayout(context);
        webView = new WebView(context);
        parent.addView(webView);
        // Enable javascript that way we can execute dynamic script in the web view.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private Observable<String> evaluateScriptObservable(String script) {
        return Observable.create((Observable.OnSubscribe<String>) subscriber -> evaluateScript(script, subscriber));
    }

    private String scriptTag(String name) {
        return String.format("<script type='text/javascript' src='js/%s.js'></script>", name);
    }

    private Observable<String> loadScripts(List<String> scripts) {
        return Observable.from(scripts).flatMap(script -> evaluateScriptObservable(script));
    }

    public Observable<Boolean> runScripts(List<String> scripts) {
        // evaluateJavascript returns JSON, so only a script that yields the boolean true maps to
        // true. The string result "true" arrives as "\"true\"" and maps to false, as do "null" and
        // other values.
        return loadScripts(scripts).map((String result) -> Boolean.valueOf(result));
    }

    /**
     * Resets the web view by switching JavaScript off and on again.
     */
    public void reset() {
        Log.d("HeadlessWebView", "reset: ");
        // JavaScript ends up enabled again; the loaded page is not reloaded.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Emits the single result and then completes, so each script observable yields one value; the
     * WebView invokes this callback on the UI thread.
     */
    void evaluateScript(String script, Subscriber subscriber) {
        webView.evaluateJavascript(script, (String result) -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    public void load(Document doc, WebViewClient client) {
        // The document is changed in place, so loading the same document twice appends the tags
        // twice.
        doc.body().append(scriptTag("vendor/jquery-3.1.1.min"));
        doc.body().append(scriptTag("vendor/jquery.color.plus-names-2.1.2.min"));
        doc.body().append(scriptTag("jquery-expect"));
        String html = doc.toString();
        // This base URL makes the relative js/ script paths resolve into the app's www asset
        // folder.
        webView.loadDataWithBaseURL("file:///android_asset/www/", html, "text/html", "utf-8", "");
        // Forward console messages to the log.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("HeadlessWebView", cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());
                return true;
            }
        });
        webView.setWebViewClient(client);
    }


}
