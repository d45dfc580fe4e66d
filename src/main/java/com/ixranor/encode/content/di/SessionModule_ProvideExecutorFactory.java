/*
 * Dagger factory that builds a CodeExecutor through SessionModule.provideCodeExecutor from four
 * injected dependencies: a JavaScriptRunner, a Context, a relay of CodeResponse values and a relay
 * of Integer values. The providers are stored at construction and only queried inside get, so
 * nothing is resolved until a CodeExecutor is requested.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionModule_ProvideExecutorFactory implements Factory<CodeExecutor> {
  private final SessionModule module;

  private final Provider<JavaScriptRunner> javaScriptRunnerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PublishRelay<CodeResponse>> codeResponseRelayProvider;

  private final Provider<PublishRelay<Integer>> integerRelayProvider;

  public SessionModule_ProvideExecutorFactory(
      SessionModule module,
      Provider<JavaScriptRunner> javaScriptRunnerProvider,
      Provider<Context> contextProvider,
      Provider<PublishRelay<CodeResponse>> codeResponseRelayProvider,
      Provider<PublishRelay<Integer>> integerRelayProvider) {
    this.module = module;
    this.javaScriptRunnerProvider = javaScriptRunnerProvider;
    this.contextProvider = contextProvider;
    this.codeResponseRelayProvider = codeResponseRelayProvider;
    this.integerRelayProvider = integerRelayProvider;
  }

  /**
   * Each call resolves all four providers in argument order and asks the module for a result;
   * whether the executor is shared depends on the providers and module, not on this factory. A
   * null from the module throws NullPointerException.
   */
  @Override
  public CodeExecutor get() {
    return Preconditions.checkNotNull(
        module.provideCodeExecutor(
            javaScriptRunnerProvider.get(),
            contextProvider.get(),
            codeResponseRelayProvider.get(),
            integerRelayProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static helper equivalent to the constructor, taking the same arguments in the same order.
   */
  public static SessionModule_ProvideExecutorFactory create(
      SessionModule module,
      Provider<JavaScriptRunner> javaScriptRunnerProvider,
      Provider<Context> contextProvider,
      Provider<PublishRelay<CodeResponse>> codeResponseRelayProvider,
      Provider<PublishRelay<Integer>> integerRelayProvider) {
    return new SessionModule_ProvideExecutorFactory(
        module,
        javaScriptRunnerProvider,
        contextProvider,
        codeResponseRelayProvider,
        integerRelayProvider);
  }
}
