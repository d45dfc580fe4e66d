/*
 * Dagger factory for SessionAttemptCounter that delegates to the module on every get and rejects
 * null.
 */
package com.ixranor.encode.content.code_editor;

import com.ixranor.encode.content.bus_history.SessionAttemptCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CodeEditorModule_ProvideSessionAttemptCounterFactory implements Factory<SessionAttemptCounter> {
  private final CodeEditorModule module;

  public CodeEditorModule_ProvideSessionAttemptCounterFactory(CodeEditorModule module) {
    this.module = module;
  }

  public static CodeEditorModule_ProvideSessionAttemptCounterFactory create(CodeEditorModule module) {
    return new CodeEditorModule_ProvideSessionAttemptCounterFactory(module);
  }

  @Override
  public SessionAttemptCounter get() {
    // Nothing is cached here, so each get yields a new counter starting at 0 unless a scope wraps
    // this factory.
    return provideSessionAttemptCounter();
  }

  public SessionAttemptCounter provideSessionAttemptCounter() {
    return Preconditions.checkNotNull(module.createSessionAttemptCounter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
