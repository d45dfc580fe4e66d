package com.ixranor.encode.content.code_executor.web;

import com.ixranor.encode.content.code_executor.CodeResponseBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

// Hands the emitted result list back to the executor's callback together with the captured state.
public final class WebExecutorResultConsumer implements Consumer {
    private final WebExecutor$1 owner;
    private final CodeResponseBuilder builder;
    private final ArrayList loadedScripts;
    private final List scripts;
    private final Document document;
    private final String code;

    /**
     * References are stored as given, not copied. Changes the executor makes later to
     * loadedScripts or scripts are visible when accept runs.
     */
    public WebExecutorResultConsumer(WebExecutor$1 owner, CodeResponseBuilder builder, ArrayList loadedScripts, List scripts, Document document, String code) {
        this.owner = owner;
        this.builder = builder;
        this.loadedScripts = loadedScripts;
        this.scripts = scripts;
        this.document = document;
        this.code = code;
    }

    /**
     * result must be a List or the cast throws ClassCastException. Arguments reach the lambda in
     * this fixed order.
     */
    @Override
    public final void accept(Object result) {
        WebExecutor$1._lambda$qneu9HlZNdSDRpWeEqpUajJJa98(this.owner, this.builder, this.loadedScripts, this.scripts, this.document, this.code, (List)result);
    }
}
