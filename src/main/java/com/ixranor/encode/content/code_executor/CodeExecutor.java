/*
 * Base for runners that execute a session's sources. Results go out on the response relay and
 * integer status codes on the status relay. The current subscription is kept so that a new run can
 * dispose the previous one before it starts.
 */
package com.ixranor.encode.content.code_executor;

import android.content.Context;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class CodeExecutor {
    public Context context;
    public PublishRelay<CodeResponse> responseRelay;
    public PublishRelay<Integer> statusRelay;
    public Disposable subscription;
    public Observable<CodeResponse> responseStream;

    public CodeExecutor(Context context, PublishRelay<CodeResponse> responseRelay, PublishRelay<Integer> statusRelay) {
        this.context = context;
        this.responseRelay = responseRelay;
        this.statusRelay = statusRelay;
    }

    public void disposeSubscription() {
        // The subscription is null until one is assigned, so the first run disposes nothing.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * An override that calls this first emits status 1 and then cancels any run still in progress.
     */
    public void execute(String[] sources, Session session, int attemptCount) {
        statusRelay.accept(1);
        disposeSubscription();
    }

    public PublishRelay<CodeResponse> getResponseRelay() {
        return responseRelay;
    }

    public PublishRelay<Integer> getStatusRelay() {
        return statusRelay;
    }
}
