/*
 * Builds a CategoryHistory by pulling a context and a session relay from two providers and passing
 * them to SessionModule.provideCategoryHistory, throwing NullPointerException if the module
 * returns null. Each get repeats this, and the module creates a new history every time, so sharing
 * comes only from the DoubleCheck wrapper in DaggerContentComponent.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.data.model.session.Session;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideCategoryHistoryFactory implements Factory<CategoryHistory> {
    private final SessionModule module;

    private final Provider<Context> contextProvider;

    private final Provider<BehaviorRelay<Session>> sessionRelayProvider;

    public SessionModule_ProvideCategoryHistoryFactory(
            SessionModule module,
            Provider<Context> contextProvider,
            Provider<BehaviorRelay<Session>> sessionRelayProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.sessionRelayProvider = sessionRelayProvider;
    }

    /**
     * Both providers are asked on each call, context first; in DaggerContentComponent they are
     * cached, so repeated calls reuse one context and one relay.
     */
    public CategoryHistory provideCategoryHistory() {
        return Preconditions.checkNotNull(
                module.provideCategoryHistory(
                    contextProvider.get(),
                    sessionRelayProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static SessionModule_ProvideCategoryHistoryFactory create(
            SessionModule module,
            Provider<Context> contextProvider,
            Provider<BehaviorRelay<Session>> sessionRelayProvider) {
        return new SessionModule_ProvideCategoryHistoryFactory(module, contextProvider, sessionRelayProvider);
    }

    @Override
    public CategoryHistory get() {
        return provideCategoryHistory();
    }
}
