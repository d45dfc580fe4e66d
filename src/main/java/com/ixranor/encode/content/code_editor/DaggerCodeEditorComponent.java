/*
 * Dagger component that fills a CodeEditor's fields. The Builder requires a CodeEditorModule and a
 * ContentComponent, and initialize wires the providers once. Each inject call then builds a new
 * presenter and sets three fields. The language helper, attempt counter and double-tap flag are
 * wrapped in DoubleCheck, so each is created at most once per component and shared by every
 * presenter it builds. Category history, code executor, action bus, context and syntax highlighter
 * are fetched from the ContentComponent on each use and checked for null.
 */
package com.ixranor.encode.content.code_editor;

import android.content.Context;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_history.SessionAttemptCounter;
import com.ixranor.encode.content.code_editor.language_helpers.EditorLanguageStateHelper;
import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCodeEditorComponent implements CodeEditorComponent {
  /**
   * Built from the module and the Context, then cached after the first get.
   */
  private Provider<Boolean> doubleTapEnabledProvider;

  /**
   * One helper per component, built from the module and the category history. Every presenter this
   * component creates starts with this same instance.
   */
  private Provider<EditorLanguageStateHelper> languageHelperProvider;

  private ContextProvider contextProvider;

  /**
   * Kept so createPresenter can ask the module for the view.
   */
  private CodeEditorModule module;

  private Provider<SessionAttemptCounter> attemptCounterProvider;

  private ContentComponent contentComponent;

  private CategoryHistoryProvider categoryHistoryProvider;

  private DaggerCodeEditorComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * categoryHistoryProvider is created before languageHelperProvider, which depends on it, and
   * contextProvider before doubleTapEnabledProvider for the same reason.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contentComponent = builder.contentComponent;
    this.categoryHistoryProvider =
        new CategoryHistoryProvider(builder.contentComponent);

    this.languageHelperProvider =
        DoubleCheck.provider(
            CodeEditorModule_ProvideEditorLanguageHelperFactory.create(
                builder.module, categoryHistoryProvider));

    this.module = builder.module;

    this.attemptCounterProvider =
        DoubleCheck.provider(CodeEditorModule_ProvideSessionAttemptCounterFactory.create(builder.module));

    this.contextProvider =
        new ContextProvider(builder.contentComponent);

    // This Boolean is passed to the presenter as insertTabOnDoubleTap.
    this.doubleTapEnabledProvider =
        DoubleCheck.provider(
            CodeEditorModule_ProvideTabOnEditTextDoubleTapMotionEventFactory.create(
                builder.module, contextProvider));
  }

  @Override
  public void inject(CodeEditor codeEditor) {
    injectCodeEditor(codeEditor);
  }

  /**
   * Every call creates a new presenter, while the DoubleCheck-backed arguments stay shared between
   * calls.
   */
  private CodeEditor injectCodeEditor(CodeEditor instance) {
    CodeEditor_MembersInjector.injectPresenter(instance, createPresenter());
    CodeEditor_MembersInjector.injectCategoryHistory(
        instance,
        Preconditions.checkNotNull(
            contentComponent.getCategoryHistory(),
            "Cannot return null from a non-@Nullable component method"));
    CodeEditor_MembersInjector.injectSyntaxHighlighter(
        instance,
        Preconditions.checkNotNull(
            contentComponent.getSyntaxHighlighter(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Arguments follow the CodeEditorPresenter constructor order. A null from the content component
   * fails checkNotNull with a NullPointerException carrying the given message.
   */
  private CodeEditorPresenter createPresenter() {
    return new CodeEditorPresenter(
        Preconditions.checkNotNull(
            contentComponent.getCategoryHistory(),
            "Cannot return null from a non-@Nullable component method"),
        languageHelperProvider.get(),
        CodeEditorModule_ProvideCodeEditorContractViewFactory.provideView(module),
        Preconditions.checkNotNull(
            contentComponent.getCodeExecutor(),
            "Cannot return null from a non-@Nullable component method"),
        attemptCounterProvider.get(),
        Preconditions.checkNotNull(
            contentComponent.getCodeEditorActionBus(),
            "Cannot return null from a non-@Nullable component method"),
        doubleTapEnabledProvider.get());
  }

  public static final class Builder {
    private ContentComponent contentComponent;

    private CodeEditorModule module;

    private Builder() {
      // This constructor intentionally empty. Nothing special is needed here.
    }

    /**
     * module is checked first, then contentComponent. If either is unset, build throws
     * IllegalStateException naming the missing type.
     */
    public CodeEditorComponent build() {
      if (module == null) {
        throw new IllegalStateException(CodeEditorModule.class.getCanonicalName() + " must be set");
      }
      if (contentComponent == null) {
        throw new IllegalStateException(
            ContentComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCodeEditorComponent(this);
    }

    /**
     * checkNotNull rejects null here, so a null module fails at once, not at build.
     */
    public Builder setModule(CodeEditorModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setContentComponent(ContentComponent contentComponent) {
      this.contentComponent = Preconditions.checkNotNull(contentComponent);
      return this;
    }
  }

  /**
   * Adapter that fetches the category history from the content component on each get, with no
   * caching.
   */
  private static class CategoryHistoryProvider implements Provider {
    private final ContentComponent contentComponent;

    CategoryHistoryProvider(ContentComponent contentComponent) {
      this.contentComponent = contentComponent;
    }

    @Override
    public CategoryHistory get() {
      return Preconditions.checkNotNull(
          contentComponent.getCategoryHistory(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapter that fetches the Context from the content component on each get, used only to build
   * the double-tap flag.
   */
  private static class ContextProvider implements Provider {
    private final ContentComponent contentComponent;

    ContextProvider(ContentComponent contentComponent) {
      this.contentComponent = contentComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          contentComponent.getContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
