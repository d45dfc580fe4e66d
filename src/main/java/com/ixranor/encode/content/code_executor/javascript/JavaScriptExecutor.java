/*
 * Runs JavaScript code from the first argument with a JavaScriptRunner on an io thread and turns
 * the outcome into one CodeResponse pushed to the response relay. executeCode builds the response
 * from the runner output or from the kind of exception thrown. For challenge sessions,
 * applyChallengeResults then checks the same code against the session tests and marks the response
 * unfinished on the first failure. Disposing the stream interrupts the runner, so a running script
 * can be stopped from outside.
 */
package com.ixranor.encode.content.code_executor.javascript;

import android.content.Context;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.R;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.content.code_executor.CodeResponseBuilder;
import com.ixranor.encode.data.model.session.ChallengeSession;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;
import com.ixranor.encode.javascript.JavaScriptAssert;
import com.ixranor.encode.javascript.JavaScriptAssertHelper;
import com.ixranor.encode.javascript.rhino.AppContext;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;

public class JavaScriptExecutor extends CodeExecutor {

    private JavaScriptRunner runner;

    public JavaScriptExecutor(
            JavaScriptRunner runner, Context context, PublishRelay<CodeResponse> responseRelay,
            PublishRelay<Integer> statusRelay) {
        super(context, responseRelay, statusRelay);

        this.runner = runner;
    }

    /**
     * Changes the given builder in place and also returns it, though the caller ignores the return
     * value. Each test is a JSON array whose element at index 1 is the message shown as output
     * when that test fails. If building the assert object or running any test throws, the builder
     * gets the testing error instead, but output set by an earlier failure is kept.
     */
    private CodeResponseBuilder applyChallengeResults(
            CodeResponseBuilder responseBuilder, ChallengeSession session, String data) {

        JSONArray tests = session.getTests();
        boolean hadError = false;

        try {
            JavaScriptAssert jsAssert = new JavaScriptAssert(data, runner);

            // Every test is run, but only the first failure is reported.
            for (int i = 0; i < tests.length(); i++) {
                JSONArray test = tests.getJSONArray(i);
                boolean testResult = JavaScriptAssertHelper.runAssertion(test, jsAssert);

                if (!testResult && !hadError) {
                    responseBuilder.setOutput(test.getString(1));
                    responseBuilder.setFinished(false);
                    hadError = true;
                }
            }
        } catch (Exception e) {
            responseBuilder.setHasError(true);
            responseBuilder.setFinished(false);
            responseBuilder.setError(context.getString(R.string.error_code_testing));
        }

        return responseBuilder;
    }

    /**
     * Upper-cases only the first character, and only for strings longer than two characters: "x is
     * not defined" becomes "X is not defined", while "ab" is returned as is.
     */
    private String capitalizeFirst(String str) {

        if (str.length() > 2) {
            return Character.toUpperCase(str.charAt(0)) + str.substring(1);
        }

        return str;
    }

    /**
     * Runs the code once and emits a single response, unless the subscriber has already gone. What
     * the runner printed is stored through setError even when the run succeeds, and only the catch
     * branches set hasError to true.
     */
    private void executeCode(int attemptCount, String data, Session session, ObservableEmitter<CodeResponse> emitter) {

        CodeResponseBuilder responseBuilder = new CodeResponseBuilder();
        responseBuilder.setAttemptCount(attemptCount);
        responseBuilder.setOutputFormat(0);

        try {
            runner.run(data, true);

            responseBuilder.setError(runner.getOutput());
        } catch (AppContext.UnresponsiveScriptException e) {
            responseBuilder.setHasError(true);
            responseBuilder.setError(context.getString(R.string.unresponsive_code));
        } catch (EcmaError | EvaluatorException e) {
            responseBuilder.setHasError(true);
            responseBuilder.setError(capitalizeFirst(e.getMessage()));
        } catch (JavaScriptException e) {
            // A value thrown by the script itself does not count as an error here: the printed
            // output and the thrown value are shown together, joined by a line break.
            responseBuilder.setHasError(false);
            responseBuilder.setError(runner.getOutput() + "\n" + e.getValue().toString());
        } catch (Exception e) {
            responseBuilder.setHasError(true);
            responseBuilder.setError(context.getString(R.string.error_code_generic));
        } finally {

            // Inside finally, so the challenge tests are checked after every outcome of the run,
            // failed runs included.
            if (session.getType() == SessionType.CODE_CHALLENGE) {
                applyChallengeResults(responseBuilder, (ChallengeSession) session, data);
            }
        }

        if (!emitter.isDisposed()) {
            emitter.onNext(responseBuilder.build());
        }
    }

    private void stopRunner() {
        runner.interrupt();
    }

    @Override
    public void execute(String[] args, Session session, int attemptCount) {
        super.execute(args, session, attemptCount);

        String data = args[0];

        // Nothing runs until the relay subscribes below, and then it runs on an io thread.
        responseStream = Observable.<CodeResponse>create(e -> {
            executeCode(attemptCount, data, session, e);
        }).doOnDispose(() -> stopRunner())
                .subscribeOn(Schedulers.io());

        subscription = responseStream.subscribe(responseRelay);
    }
}
