/*
 * Dagger factory that provides the module's view as the contract View. The static provideView and
 * the instance path through get both reject a null view with a NullPointerException that carries
 * the given message.
 */
package com.ixranor.encode.content.code_editor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CodeEditorModule_ProvideCodeEditorContractViewFactory implements Factory<CodeEditorContract.View> {
  private final CodeEditorModule module;

  public CodeEditorModule_ProvideCodeEditorContractViewFactory(CodeEditorModule module) {
    this.module = module;
  }

  public static CodeEditorContract.View provideView(CodeEditorModule instance) {
    return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Every get reads the view from the module again rather than caching it.
   */
  public CodeEditorContract.View createView() {
    return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CodeEditorContract.View get() {
    return createView();
  }
}
