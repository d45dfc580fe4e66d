/*
 * Supplies the view held by a SessionToolbarModule and fails with a NullPointerException when that
 * view is null. get applies the check to the module passed to the constructor. The static proxy
 * method applies the same check to any module passed in, and it is the form the toolbar component
 * calls.
 */
package com.ixranor.encode.content.toolbar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionToolbarModule_ProvideSessionToolbarContractViewFactory implements Factory<SessionToolbarContract.View> {
    private final SessionToolbarModule module;

    public SessionToolbarModule_ProvideSessionToolbarContractViewFactory(SessionToolbarModule module) {
        this.module = module;
    }

    @Override
    public SessionToolbarContract.View get() {
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static SessionToolbarContract.View proxyProvideSessionToolbarContractView(SessionToolbarModule instance) {
        return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
