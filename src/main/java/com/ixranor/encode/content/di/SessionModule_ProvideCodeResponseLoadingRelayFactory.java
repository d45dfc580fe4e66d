/*
 * Supplies the PublishRelay of Integer values from SessionModule.provideCodeResponseLoadingRelay,
 * null-checked with NullPointerException. A new relay comes back on every get;
 * DaggerContentComponent wraps this factory in DoubleCheck and passes that cached provider to the
 * executor factory next to the CodeResponse relay.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideCodeResponseLoadingRelayFactory implements Factory<PublishRelay<Integer>> {
    private final SessionModule module;

    public SessionModule_ProvideCodeResponseLoadingRelayFactory(SessionModule module) {
        this.module = module;
    }

    public PublishRelay<Integer> provideCodeResponseLoadingRelay() {
        return Preconditions.checkNotNull(
                module.provideCodeResponseLoadingRelay(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static SessionModule_ProvideCodeResponseLoadingRelayFactory create(SessionModule module) {
        return new SessionModule_ProvideCodeResponseLoadingRelayFactory(module);
    }

    @Override
    public PublishRelay<Integer> get() {
        return provideCodeResponseLoadingRelay();
    }
}
