/*
 * Builds a CodeEditorActionBus by fetching a relay from relayProvider and passing it to
 * SessionModule.provideCodeEditorActionBus, rejecting a null result with NullPointerException. The
 * factory caches nothing; DaggerContentComponent wraps it in DoubleCheck.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideCodeEditorActionBusFactory implements Factory<CodeEditorActionBus> {
    private final SessionModule module;

    private final Provider<PublishRelay<CodeEditorAction>> relayProvider;

    public SessionModule_ProvideCodeEditorActionBusFactory(
            SessionModule module,
            Provider<PublishRelay<CodeEditorAction>> relayProvider) {
        this.module = module;
        this.relayProvider = relayProvider;
    }

    /**
     * relayProvider is asked on every call; with the cached relay in DaggerContentComponent, any
     * bus built here wraps that same relay.
     */
    public CodeEditorActionBus provideCodeEditorActionBus() {
        return Preconditions.checkNotNull(
                module.provideCodeEditorActionBus(relayProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static SessionModule_ProvideCodeEditorActionBusFactory create(
            SessionModule module,
            Provider<PublishRelay<CodeEditorAction>> relayProvider) {
        return new SessionModule_ProvideCodeEditorActionBusFactory(module, relayProvider);
    }

    /**
     * Delegates directly, so each call builds a new bus.
     */
    @Override
    public CodeEditorActionBus get() {
        return provideCodeEditorActionBus();
    }
}
