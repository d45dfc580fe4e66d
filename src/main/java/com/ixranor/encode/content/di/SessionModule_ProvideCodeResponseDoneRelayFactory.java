/*
 * Supplies the PublishRelay of CodeResponse values from SessionModule, null-checked with
 * NullPointerException. Each get yields a new relay; DaggerContentComponent caches one and hands
 * its provider to the executor factory. A PublishRelay delivers only to subscribers present when a
 * value is pushed, without replay.
 */
package com.ixranor.encode.content.di;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.code_executor.CodeResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideCodeResponseDoneRelayFactory implements Factory<PublishRelay<CodeResponse>> {
    private final SessionModule module;

    public SessionModule_ProvideCodeResponseDoneRelayFactory(SessionModule module) {
        this.module = module;
    }

    public PublishRelay<CodeResponse> provideCodeResponseDoneRelay() {
        return Preconditions.checkNotNull(
                module.provideCodeResponseDoneRelay(),
                "Cannot return null from a non-@Nullable @Provides method"
                );
    }

    public static SessionModule_ProvideCodeResponseDoneRelayFactory create(SessionModule module) {
        return new SessionModule_ProvideCodeResponseDoneRelayFactory(module);
    }

    @Override
    public PublishRelay<CodeResponse> get() {
        return provideCodeResponseDoneRelay();
    }
}
