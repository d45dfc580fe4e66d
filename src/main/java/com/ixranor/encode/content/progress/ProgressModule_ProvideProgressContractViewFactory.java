/*
 * Supplies the ProgressContract.View held by a ProgressModule, throwing NullPointerException if
 * the module holds null. DaggerProgressComponent calls the static provideView. The instance
 * methods get and provide run the same check against the module passed to the constructor.
 */
package com.ixranor.encode.content.progress;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressModule_ProvideProgressContractViewFactory implements Factory<ProgressContract.View> {
    private final ProgressModule progressModule;

    public ProgressModule_ProvideProgressContractViewFactory(ProgressModule progressModule) {
        this.progressModule = progressModule;
    }

    public static ProgressContract.View provideView(ProgressModule instance) {
        return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ProgressContract.View provide() {
        return Preconditions.checkNotNull(progressModule.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProgressContract.View get() {
        return provide();
    }
}
