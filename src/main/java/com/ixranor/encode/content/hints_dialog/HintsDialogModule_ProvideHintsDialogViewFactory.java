/*
 * Dagger factory that exposes the module's view. The static method serves the generated component
 * directly, while get serves provider-based injection. Both throw NullPointerException if the
 * module returns null, because the binding is not nullable.
 */
package com.ixranor.encode.content.hints_dialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HintsDialogModule_ProvideHintsDialogViewFactory implements Factory<HintsDialogContract.View> {
  private final HintsDialogModule module;

  public HintsDialogModule_ProvideHintsDialogViewFactory(HintsDialogModule module) {
    this.module = module;
  }

  public static HintsDialogContract.View provideHintsDialogView(HintsDialogModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHintsDialogView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HintsDialogContract.View get() {
    return Preconditions.checkNotNull(
        module.provideHintsDialogView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
