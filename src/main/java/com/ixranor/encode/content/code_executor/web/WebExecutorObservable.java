package com.ixranor.encode.content.code_executor.web;

import com.ixranor.encode.content.code_executor.CodeResponseBuilder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.jsoup.nodes.Document;

// Delegates subscription to the executor together with the captured state.
public final class WebExecutorObservable implements ObservableOnSubscribe {
    private final WebExecutor executor;
    private final List urls;
    private final List loadedScripts;
    private final CodeResponseBuilder builder;
    private final Document document;
    private final String code;
    private final List scripts;

    /**
     * The last parameter, list, is stored as scripts. Callers must pass it after code, not next to
     * loadedScripts.
     */
    public WebExecutorObservable(WebExecutor executor, List urls, List loadedScripts, CodeResponseBuilder builder, Document document, String code, List list) {
        this.executor = executor;
        this.urls = urls;
        this.loadedScripts = loadedScripts;
        this.builder = builder;
        this.document = document;
        this.code = code;
        this.scripts = list;
    }

    /**
     * Runs once per subscription, and every run receives the same captured lists. Anything added
     * to loadedScripts therefore persists across subscriptions.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        WebExecutor._lambda$7cr8peuJZGiwd_NBoEiAg52tQ5Q(this.executor, this.urls, this.loadedScripts, this.builder, this.document, this.code, this.scripts, emitter);
    }
}
