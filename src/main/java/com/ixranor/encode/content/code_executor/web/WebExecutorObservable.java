package com.ixranor.encode.content.code_executor.web;

import com.ixranor.encode.content.code_executor.CodeResponseBuilder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.jsoup.nodes.Document;

// Delegates subscription to the executor together with the captured state.
public final class WebExecutorObservable implements ObservableOnSubscribe {
    private final WebExecutor executor;
    private final List results;
    private final List expects;
    private final CodeResponseBuilder builder;
    private final Document document;
    private final String css;
    private final List asserts;

    /**
     * The last parameter is the asserts. Callers must pass it after css, not next to expects.
     */
    public WebExecutorObservable(WebExecutor executor, List results, List expects, CodeResponseBuilder builder, Document document, String css, List asserts) {
        this.executor = executor;
        this.results = results;
        this.expects = expects;
        this.builder = builder;
        this.document = document;
        this.css = css;
        this.asserts = asserts;
    }

    /**
     * Runs once per subscription, and every run receives the same captured lists. Anything added
     * to expects therefore persists across subscriptions.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        WebExecutor.emitMarkedResponse(this.executor, this.results, this.expects, this.builder, this.document, this.css, this.asserts, emitter);
    }
}
