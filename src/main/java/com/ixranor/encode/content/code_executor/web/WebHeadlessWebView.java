/*
 * Evaluates JavaScript in a headless web view one script at a time, and loads jsoup pages after
 * appending three helper script tags to the end of the body, which changes the page passed in.
 */
package com.ixranor.encode.content.code_executor.web;

import android.content.Context;
import android.webkit.WebViewClient;

import com.ixranor.encode.content.code_executor.HeadlessWebView;

import io.reactivex.Observable;

import java.util.List;

import org.jsoup.nodes.Document;

public class WebHeadlessWebView extends HeadlessWebView {

    public WebHeadlessWebView(Context context) {
        super(context);
    }

    /**
     * concatMap waits for each evaluation to complete before subscribing to the next, so results
     * keep list order.
     */
    private Observable<String> loadScripts(List<String> scripts) {
        return Observable
                .fromIterable(scripts)
                .concatMap(script -> evaluateScript(script));
    }

    public Observable<Boolean> evaluateScripts(List<String> scripts) {
        return loadScripts(scripts)
                .map(evaluatedScript -> Boolean.valueOf(evaluatedScript));
    }

    public void injectScripts(Document page, WebViewClient webViewClient) {
        page.body().append(scriptTag("vendor/jquery-3.2.1.min"));
        page.body().append(scriptTag("vendor/jquery.color.plus-names-2.1.2.min"));
        page.body().append(scriptTag("jquery-expect"));

        loadPage("file:///android_asset/www/", page.toString(), webViewClient);
    }
}
