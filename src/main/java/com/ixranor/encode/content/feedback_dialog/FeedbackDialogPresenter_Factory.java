/*
 * Creates a FeedbackDialogPresenter per get() from three Providers holding the category history,
 * dialog view and code editor action bus. Nothing is resolved when the factory is built; create is
 * just a static form of the constructor.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackDialogPresenter_Factory
    implements Factory<FeedbackDialogPresenter> {
  private final Provider<CategoryHistory> categoryHistoryProvider;

  private final Provider<FeedbackDialogContract.View> viewProvider;

  private final Provider<CodeEditorActionBus> codeEditorActionBusProvider;

  public FeedbackDialogPresenter_Factory(
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<FeedbackDialogContract.View> viewProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider) {
    // Checked only when assertions are enabled; otherwise a null Provider is kept until get()
    // dereferences it.
    assert categoryHistoryProvider != null;
    this.categoryHistoryProvider = categoryHistoryProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert codeEditorActionBusProvider != null;
    this.codeEditorActionBusProvider = codeEditorActionBusProvider;
  }

  public static Factory<FeedbackDialogPresenter> create(
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<FeedbackDialogContract.View> viewProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider) {
    return new FeedbackDialogPresenter_Factory(
        categoryHistoryProvider, viewProvider, codeEditorActionBusProvider);
  }

  @Override
  public FeedbackDialogPresenter get() {
    // Argument order follows the presenter constructor: history, view, action bus; each call
    // yields a new presenter.
    return new FeedbackDialogPresenter(
        categoryHistoryProvider.get(), viewProvider.get(), codeEditorActionBusProvider.get());
  }
}
