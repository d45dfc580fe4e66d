/*
 * Runs Python code inside a headless WebView page and reports the result through the response
 * relay. execute registers callbacks under the name androidCallback and, once the page has loaded,
 * evaluates a script that creates a global runner and runs the code. onCodeEvaluated then either
 * emits the response for explanation sessions or asks the same runner to mark the code for
 * challenge sessions, and onCodeMarked emits it. Both callbacks fill one shared builder, so the
 * run log and the marking result end up in one response.
 */
package com.ixranor.encode.content.code_executor.python;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.content.code_executor.CodeResponseBuilder;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PythonExecutor extends CodeExecutor {

    private PythonHeadlessWebView webView;
    private Disposable runDisposable;
    private Disposable markDisposable;
    private Gson gson = new Gson();

    public PythonExecutor(Context context, PublishRelay<CodeResponse> responseRelay,
                          PublishRelay<Integer> statusRelay) {
        super(context, responseRelay, statusRelay);
    }

    /**
     * The mark code is escaped by hand and wrapped in quotes, while data is already a JSON string
     * literal. The script uses the runner variable made by the run script, so it must be evaluated
     * after runCode.
     */
    private String buildMarkScript(String data, String markCode) {
        return String.format("runner.mark(%s, \"%s\")", data, escapeJs(markCode));
    }

    private static void emitIfActive(CodeResponseBuilder responseBuilder, ObservableEmitter<CodeResponse> e) {
        if (!e.isDisposed()) {
            e.onNext(responseBuilder.build());
        }
    }

    /**
     * Appending an empty string turns the evaluation result into a string for logging, with null
     * becoming "null". The result is only logged; the outcome arrives through onCodeEvaluated.
     */
    private void runCode(String data) {
        runDisposable = webView.evaluate(buildRunScript(data))
                .map(s -> s + "")
                .subscribe(PythonExecutor::logRunCode);
    }

    /**
     * Called from onCodeEvaluated, which Android invokes off the main thread, so the evaluation is
     * subscribed on the main thread.
     */
    private void markCode(String data, String markCode, CodeResponseBuilder responseBuilder) {
        markDisposable = webView.evaluate(buildMarkScript(data, markCode))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(PythonExecutor::logMarkCode);
    }

    private String buildRunScript(String data) {
        return String.format("var runner = new encodePy.AndroidRunner(); runner.run(%s)", data);
    }

    private String escapeJs(String str) {
        // Backslashes are doubled first, so the ones added before quotes are not doubled again.
        // For example, say "hi" becomes say \"hi\". Line breaks become \n and \r, so a mark code
        // of several lines stays one string literal.
        return str.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private static void logMarkCode(String s) {
        Log.d("PythonExecutor", "Mark code: " + s);
    }

    private static void logRunCode(String s) {
        Log.d("PythonExecutor", "Run code: " + s);
    }

    @Override
    public void disposeSubscription() {
        // Besides the base subscription, this stops any pending evaluations and tears down the
        // WebView; setting it to null makes the next execute build a fresh one.
        super.disposeSubscription();

        if (runDisposable != null && !runDisposable.isDisposed()) {
            runDisposable.dispose();
        }

        if (markDisposable != null && !markDisposable.isDisposed()) {
            markDisposable.dispose();
        }

        if (webView != null) {
            webView.view.removeJavascriptInterface("androidCallback");
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Replaces responseStream and subscription with a one-shot stream that emits the builder's
     * current state on an io thread once the relay subscribes.
     */
    public void emitResponse(CodeResponseBuilder responseBuilder) {
        responseStream = Observable.<CodeResponse>create(e -> emitIfActive(responseBuilder, e))
                .subscribeOn(Schedulers.io());

        subscription = responseStream.subscribe(responseRelay);
    }

    @Override
    public void execute(String[] args, Session session, int attemptCount) {
        super.execute(args, session, attemptCount);

        // Gson turns the code into a quoted, escaped JSON string, which is also a valid JavaScript
        // string literal, so it can be put straight into the scripts: print("a") becomes
        // "print(\"a\")".
        final String data = gson.toJson(args[0]);
        final CodeResponseBuilder responseBuilder = new CodeResponseBuilder();
        responseBuilder.setAttemptCount(attemptCount);
        responseBuilder.setOutputFormat(0);
        // Finished starts true and without error; only a failed marking sets finished to false.
        responseBuilder.setHasError(false);
        responseBuilder.setFinished(true);

        if (webView == null) {
            webView = new PythonHeadlessWebView(context);
        }

        // A local class, so its methods can reach this call's session, data and builder. Methods
        // marked @JavascriptInterface can be called by page script through the androidCallback
        // object.
        class AndroidCallback {
            @JavascriptInterface
            public void onCodeEvaluated(String response) {
                PythonCodeRunnerResponse codeResponse =
                        gson.fromJson(response, PythonCodeRunnerResponse.class);

                // The run log is shown through the error field. Session types other than
                // explanation and challenge get no response at all.
                responseBuilder.setError(codeResponse.getLog());

                if (session.getType() == SessionType.CODE_EXPLANATION) {
                    emitResponse(responseBuilder);
                } else if (session.getType() == SessionType.CODE_CHALLENGE) {
                    markCode(data, ((ChallengeSession) session).getMarkCode(), responseBuilder);
                }
            }

            @JavascriptInterface
            public void onCodeMarked(String response) {
                PythonCodeRunnerResponse codeResponse =
                        gson.fromJson(response, PythonCodeRunnerResponse.class);

                boolean passed = codeResponse.getPassed();
                // A passing mark leaves finished true and the output unset; a failing one sets
                // finished to false and shows the marker's message.
                responseBuilder.setFinished(passed);

                if (!passed) {
                    responseBuilder.setOutput(codeResponse.getMessage());
                }

                emitResponse(responseBuilder);
            }
        }

        // Added on every execute, and removed again in disposeSubscription.
        webView.view.addJavascriptInterface(new AndroidCallback(), "androidCallback");

        // The code runs only after the page has finished loading, since the run script needs the
        // page's encodePy object.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                runCode(data);
            }
        });
    }
}
