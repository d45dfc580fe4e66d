/*
 * Supplies the module's context to the graph: provideActivityContext reads
 * SessionModule.getContext, and Preconditions.checkNotNull throws NullPointerException with the
 * given message if it is null.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideActivityContextFactory implements Factory<Context> {
    private final SessionModule module;

    public SessionModule_ProvideActivityContextFactory(SessionModule module) {
        this.module = module;
    }

    public Context provideActivityContext() {
        return Preconditions.checkNotNull(
                this.module.getContext(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static SessionModule_ProvideActivityContextFactory create(SessionModule module) {
        return new SessionModule_ProvideActivityContextFactory(module);
    }

    /**
     * Caches nothing itself; DaggerContentComponent wraps this factory in DoubleCheck.
     */
    @Override
    public Context get() {
        return provideActivityContext();
    }
}
