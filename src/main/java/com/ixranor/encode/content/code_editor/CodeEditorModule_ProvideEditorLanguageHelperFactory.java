/*
 * Dagger factory for the editor language helper. Each get resolves the CategoryHistory from its
 * provider and asks the module for a new helper, with nothing cached, so the helper wraps
 * whichever session is current at that moment.
 */
package com.ixranor.encode.content.code_editor;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_editor.language_helpers.EditorLanguageStateHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CodeEditorModule_ProvideEditorLanguageHelperFactory implements Factory<EditorLanguageStateHelper> {
  private final CodeEditorModule module;
  private final Provider<CategoryHistory> historyProvider;

  public CodeEditorModule_ProvideEditorLanguageHelperFactory(CodeEditorModule module, Provider<CategoryHistory> historyProvider) {
    this.module = module;
    this.historyProvider = historyProvider;
  }

  public static CodeEditorModule_ProvideEditorLanguageHelperFactory create(CodeEditorModule module, Provider<CategoryHistory> historyProvider) {
    return new CodeEditorModule_ProvideEditorLanguageHelperFactory(module, historyProvider);
  }

  @Override
  public EditorLanguageStateHelper get() {
    return provideLanguageHelper();
  }

  public EditorLanguageStateHelper provideLanguageHelper() {
    // An IllegalArgumentException for an unhandled language comes straight through, and a null
    // result is rejected with NullPointerException.
    return Preconditions.checkNotNull(module.createLanguageHelper(historyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
