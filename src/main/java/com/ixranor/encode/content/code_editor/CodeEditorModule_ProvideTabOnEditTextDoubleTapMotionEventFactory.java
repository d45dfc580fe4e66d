/*
 * Dagger factory for the double-tap flag. Each get resolves a Context and reads the preference
 * again, so a changed setting shows up on the next request.
 */
package com.ixranor.encode.content.code_editor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodeEditorModule_ProvideTabOnEditTextDoubleTapMotionEventFactory implements Factory<Boolean> {
  private final CodeEditorModule module;
  private final Provider<Context> contextProvider;

  public CodeEditorModule_ProvideTabOnEditTextDoubleTapMotionEventFactory(CodeEditorModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static CodeEditorModule_ProvideTabOnEditTextDoubleTapMotionEventFactory create(CodeEditorModule module, Provider<Context> contextProvider) {
    return new CodeEditorModule_ProvideTabOnEditTextDoubleTapMotionEventFactory(module, contextProvider);
  }

  @Override
  public Boolean get() {
    return provideTabOnDoubleTap();
  }

  public Boolean provideTabOnDoubleTap() {
    // No null check is applied here, since the module returns a primitive boolean that is boxed
    // and can never be null.
    return module.shouldInsertTabOnDoubleTap(contextProvider.get());
  }
}
