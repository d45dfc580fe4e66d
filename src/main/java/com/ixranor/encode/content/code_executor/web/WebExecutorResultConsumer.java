package com.ixranor.encode.content.code_executor.web;

import com.ixranor.encode.content.code_executor.CodeResponseBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

// Hands the emitted result list back to the executor's callback together with the captured state.
public final class WebExecutorResultConsumer implements Consumer {
    private final WebExecutorPageClient owner;
    private final CodeResponseBuilder builder;
    private final ArrayList expects;
    private final List asserts;
    private final Document document;
    private final String css;

    /**
     * References are stored as given, not copied. Changes the executor makes later to
     * expects or asserts are visible when accept runs.
     */
    public WebExecutorResultConsumer(WebExecutorPageClient owner, CodeResponseBuilder builder, ArrayList expects, List asserts, Document document, String css) {
        this.owner = owner;
        this.builder = builder;
        this.expects = expects;
        this.asserts = asserts;
        this.document = document;
        this.css = css;
    }

    /**
     * result must be a List or the cast throws ClassCastException. Arguments reach onScriptResults in
     * this fixed order.
     */
    @Override
    public final void accept(Object result) {
        WebExecutorPageClient.onScriptResults(this.owner, this.builder, this.expects, this.asserts, this.document, this.css, (List)result);
    }
}
