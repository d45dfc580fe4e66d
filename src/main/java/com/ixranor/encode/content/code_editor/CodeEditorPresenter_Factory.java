/*
 * Assembles a CodeEditorPresenter from seven Providers: category history, language state helper,
 * view, code executor, session attempt counter, editor action bus and a Boolean flag for inserting
 * a tab on double tap. Dependencies are resolved only inside get(), in the constructor's parameter
 * order, and a fresh presenter is returned each time. The constructor and create just store the
 * Providers.
 */
package com.ixranor.encode.content.code_editor;

import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_history.SessionAttemptCounter;
import com.ixranor.encode.content.code_editor.language_helpers.EditorLanguageStateHelper;
import com.ixranor.encode.content.code_executor.CodeExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodeEditorPresenter_Factory implements Factory<CodeEditorPresenter> {
  private final Provider<CategoryHistory> categoryHistoryProvider;

  private final Provider<EditorLanguageStateHelper> editorLanguageStateHelperProvider;

  private final Provider<CodeEditorContract.View> viewProvider;

  private final Provider<CodeExecutor> codeExecutorProvider;

  private final Provider<SessionAttemptCounter> sessionAttemptCounterProvider;

  private final Provider<CodeEditorActionBus> codeEditorActionBusProvider;

  /**
   * Boxed flag supplied by the graph; get() unboxes it, so this Provider must not return null.
   */
  private final Provider<Boolean> insertTabOnDoubleTapProvider;

  public CodeEditorPresenter_Factory(
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<EditorLanguageStateHelper> editorLanguageStateHelperProvider,
      Provider<CodeEditorContract.View> viewProvider,
      Provider<CodeExecutor> codeExecutorProvider,
      Provider<SessionAttemptCounter> sessionAttemptCounterProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider,
      Provider<Boolean> insertTabOnDoubleTapProvider) {
    // Active only with assertions enabled; without them a null Provider is accepted here and fails
    // in get().
    assert categoryHistoryProvider != null;
    this.categoryHistoryProvider = categoryHistoryProvider;
    assert editorLanguageStateHelperProvider != null;
    this.editorLanguageStateHelperProvider = editorLanguageStateHelperProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert codeExecutorProvider != null;
    this.codeExecutorProvider = codeExecutorProvider;
    assert sessionAttemptCounterProvider != null;
    this.sessionAttemptCounterProvider = sessionAttemptCounterProvider;
    assert codeEditorActionBusProvider != null;
    this.codeEditorActionBusProvider = codeEditorActionBusProvider;
    assert insertTabOnDoubleTapProvider != null;
    this.insertTabOnDoubleTapProvider = insertTabOnDoubleTapProvider;
  }

  /**
   * Same as calling the constructor, exposed as a static method returning the Factory interface
   * type.
   */
  public static Factory<CodeEditorPresenter> create(
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<EditorLanguageStateHelper> editorLanguageStateHelperProvider,
      Provider<CodeEditorContract.View> viewProvider,
      Provider<CodeExecutor> codeExecutorProvider,
      Provider<SessionAttemptCounter> sessionAttemptCounterProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider,
      Provider<Boolean> insertTabOnDoubleTapProvider) {
    return new CodeEditorPresenter_Factory(
        categoryHistoryProvider,
        editorLanguageStateHelperProvider,
        viewProvider,
        codeExecutorProvider,
        sessionAttemptCounterProvider,
        codeEditorActionBusProvider,
        insertTabOnDoubleTapProvider);
  }

  /**
   * Each call resolves all seven Providers again, so whether results are shared depends on those
   * Providers, not on this factory.
   */
  @Override
  public CodeEditorPresenter get() {
    // Java evaluates arguments left to right, so the flag is resolved last; booleanValue() throws
    // NullPointerException if that Provider yields null, after the other six are fetched but
    // before the presenter constructor runs.
    return new CodeEditorPresenter(
        categoryHistoryProvider.get(),
        editorLanguageStateHelperProvider.get(),
        viewProvider.get(),
        codeExecutorProvider.get(),
        sessionAttemptCounterProvider.get(),
        codeEditorActionBusProvider.get(),
        insertTabOnDoubleTapProvider.get().booleanValue());
  }
}
