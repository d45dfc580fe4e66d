/*
 * Dagger factory that builds a JavaScriptRunner from a String supplied by an injected provider,
 * via SessionModule.provideJavaScriptRunner.
 */
package com.ixranor.encode.content.di;

import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideJavaScriptRunnerFactory
    implements Factory<JavaScriptRunner> {
  private final SessionModule module;

  private final Provider<String> stringProvider;

  public SessionModule_ProvideJavaScriptRunnerFactory(
      SessionModule module, Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  /**
   * The String is fetched from its provider on each call, so the runner gets whatever that binding
   * yields at request time; a null runner throws NullPointerException.
   */
  @Override
  public JavaScriptRunner get() {
    return Preconditions.checkNotNull(
        module.provideJavaScriptRunner(stringProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SessionModule_ProvideJavaScriptRunnerFactory create(
      SessionModule module, Provider<String> stringProvider) {
    return new SessionModule_ProvideJavaScriptRunnerFactory(module, stringProvider);
  }
}
