/*
 * Supplies a PublishRelay for code editor actions from SessionModule, throwing
 * NullPointerException if the module returns null. The module creates a new relay on each call, so
 * this factory alone returns a different relay per get; the single shared relay comes from the
 * DoubleCheck wrapper in DaggerContentComponent.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideCodeEditorActionRelayFactory implements Factory<PublishRelay<CodeEditorAction>> {
    private final SessionModule module;

    public SessionModule_ProvideCodeEditorActionRelayFactory(SessionModule module) {
        this.module = module;
    }

    public PublishRelay<CodeEditorAction> provideCodeEditorActionRelay() {
        return Preconditions.checkNotNull(
                module.provideCodeEditorActionRelay(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static SessionModule_ProvideCodeEditorActionRelayFactory create(SessionModule module) {
        return new SessionModule_ProvideCodeEditorActionRelayFactory(module);
    }

    @Override
    public PublishRelay<CodeEditorAction> get() {
        return provideCodeEditorActionRelay();
    }
}
