/*
 * Dagger factory for the hints format string. The static method takes an explicit Context, which
 * is what the generated component uses. get pulls a Context from the provider on every call.
 * Either path rejects a null result with a NullPointerException.
 */
package com.ixranor.encode.content.hints_dialog;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HintsDialogModule_ProvideHintsStringFormatFactory implements Factory<String> {
  private final HintsDialogModule module;

  private final Provider<Context> contextProvider;

  public HintsDialogModule_ProvideHintsStringFormatFactory(
      HintsDialogModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static String provideHintsStringFormat(HintsDialogModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideHintsStringFormat(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.provideHintsStringFormat(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
