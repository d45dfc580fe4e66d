/*
 * Wraps a PublishRelay of CodeEditorAction values. Callers post actions, and subscribers read them
 * from getRelay. A PublishRelay replays nothing, so subscribers only see actions posted after they
 * subscribe.
 */
package com.ixranor.encode.content.bus_code_editor_actions;

import com.jakewharton.rxrelay2.PublishRelay;

public class CodeEditorActionBus {

    private PublishRelay<CodeEditorAction> relay;

    public CodeEditorActionBus(PublishRelay<CodeEditorAction> relay) {
        this.relay = relay;
    }

    public PublishRelay<CodeEditorAction> getRelay() {
        return relay;
    }

    public void post(CodeEditorAction action) {
        relay.accept(action);
    }
}
