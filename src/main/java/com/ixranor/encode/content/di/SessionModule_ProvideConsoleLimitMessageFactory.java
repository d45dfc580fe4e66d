/*
 * Dagger factory that supplies a String by handing the Context from its provider to
 * SessionModule.getConsoleLimitMessage.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideConsoleLimitMessageFactory implements Factory<String> {
  private final SessionModule module;

  private final Provider<Context> contextProvider;

  public SessionModule_ProvideConsoleLimitMessageFactory(
      SessionModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves a Context on each call and passes it to the module; a null result from the module
   * raises NullPointerException with the message below instead of being injected.
   */
  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.getConsoleLimitMessage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideConsoleLimitMessageFactory create(
      SessionModule module, Provider<Context> contextProvider) {
    return new SessionModule_ProvideConsoleLimitMessageFactory(module, contextProvider);
  }
}
