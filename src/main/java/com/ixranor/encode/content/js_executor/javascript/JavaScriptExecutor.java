/*
 * Runs a user script through a JavaScriptRunner inside an Observable on the io scheduler, and
 * publishes one CodeResponse to the response relay. The runner's output, or a message chosen by
 * the exception type, goes into a builder. For JS challenge sessions, the finally block then runs
 * every test assertion against the same runner, marking the first failure. Unsubscribing resets
 * the runner.
 */
package com.ixranor.encode.content.js_executor.javascript;

import android.content.Context;

import com.jakewharton.rxrelay.PublishRelay;
import com.ixranor.encode.R;
import com.ixranor.encode.content.js_executor.CodeExecutor;
import com.ixranor.encode.content.js_executor.CodeResponse;
import com.ixranor.encode.content.js_executor.CodeResponseBuilder;
import com.ixranor.encode.data.model.session.JavaScriptChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;
import com.ixranor.encode.javascript.JavaScriptAssert;
import com.ixranor.encode.javascript.JavaScriptAssertHelper;
import com.ixranor.encode.javascript.rhino.AppContext;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import org.json.JSONArray;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class JavaScriptExecutor extends CodeExecutor {

    private JavaScriptRunner runner;

    public JavaScriptExecutor(JavaScriptRunner runner, Context context,
                              PublishRelay<CodeResponse> responseRelay,
                              PublishRelay<Integer> runningRelay) {
        super(context, responseRelay, runningRelay);
        this.runner = runner;
    }

    @Override
    public void execute(final String[] scripts, final Session session, final int i) {
        super.execute(scripts, session, i);
        final String script = scripts[0];
        responseObservable = Observable.create(new Observable.OnSubscribe<CodeResponse>() {
            @Override
            public void call(Subscriber<? super CodeResponse> subscriber) {
                CodeResponseBuilder builder = new CodeResponseBuilder();
                builder.setLine(i);
                builder.setColumn(0);
                try {
                    runner.run(script, true);
                    builder.setOutput(runner.getOutput());
                } catch (AppContext.UnresponsiveScriptException e) {
                    builder.setAborted(true);
                    builder.setOutput(context.getString(R.string.unresponsive_code));
                } catch (EcmaError | EvaluatorException e) {
                    builder.setAborted(true);
                    builder.setOutput(capitalizeFirst(e.getMessage()));
                } catch (JavaScriptException e) {
                    // Thrown by a script's own `throw`; show the log output followed by the thrown value.
                    builder.setAborted(false);
                    String formattedMessage = runner.getOutput();
                    formattedMessage += "\n" + e.getValue().toString();
                    builder.setOutput(formattedMessage);
                } catch (Exception e) {
                    builder.setAborted(true);
                    builder.setOutput(context.getString(R.string.error_code_generic));
                } finally {
                    // Being in finally, the assertions run even after an error. If testing itself
                    // fails, the output is replaced with the testing-error message.
                    if (session.getType() == SessionType.JS_CODE_CHALLENGE) {
                        checkSessionAssertions(builder, (JavaScriptChallengeSession) session, script);
                    }
                }
                // A subscriber that has already unsubscribed gets no response.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(builder.build());
                }
            }
        })
                .doOnUnsubscribe(JavaScriptExecutor.this::reset)
                .subscribeOn(Schedulers.io());
        // The subscription is kept so the run can be cancelled, and cancelling triggers reset
        // through doOnUnsubscribe.
        subscription = responseObservable.subscribe(responseRelay);
    }

    /**
     * Every assertion in the challenge JSON runs, but only the first failure sets the script to
     * that assertion's element at index 1 and marks the response incomplete. Any exception,
     * including malformed JSON, aborts with the testing-error message.
     */
    private CodeResponseBuilder checkSessionAssertions(CodeResponseBuilder builder, JavaScriptChallengeSession challenge, String userScript) {
        boolean hasSetError = false;
        JSONArray assertions = challenge.getJsonData();
        try {
            JavaScriptAssert jsAssert = new JavaScriptAssert(userScript, runner);
            for (int i = 0; i < assertions.length(); i++) {
                JSONArray assertion = assertions.getJSONArray(i);
                boolean passedAssert = JavaScriptAssertHelper.runAssertion(assertion, jsAssert);
                if (!passedAssert && !hasSetError) {
                    hasSetError = true;
                    builder.setScript(assertion.getString(1));
                    builder.setCompleted(false);

                }
            }
        } catch (Exception e) {
            builder.setAborted(true);
            builder.setCompleted(false);
            builder.setOutput(context.getString(R.string.error_code_testing));
        }
        return builder;
    }

    void reset() {
        runner.reset();
    }

    /**
     * Only strings longer than two characters change: "abc" becomes "Abc", while "ab" and the
     * empty string come back as they are.
     */
    private String capitalizeFirst(String word) {
        if (word.length() > 2) {
            return Character.toUpperCase(word.charAt(0)) + word.substring(1);
        }
        return word;
    }


}
