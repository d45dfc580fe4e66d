/*
 * Dagger component that injects a FeedbackDialog with a presenter and a SyntaxHighlighter. The
 * Builder needs both a ContentComponent, which supplies the highlighter, the CategoryHistory and
 * the CodeEditorActionBus, and a FeedbackDialogModule, which supplies the dialog's own view; build
 * rejects either one missing. inject then sets the presenter first and the highlighter second
 * through FeedbackDialog_MembersInjector.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.Preconditions;

public final class DaggerFeedbackDialogComponent implements FeedbackDialogComponent {
  private ContentComponent contentComponent;

  private FeedbackDialogModule feedbackDialogModule;

  private DaggerFeedbackDialogComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.contentComponent = builder.contentComponent;
    this.feedbackDialogModule = builder.feedbackDialogModule;
  }

  @Override
  public void inject(FeedbackDialog feedbackDialog) {
    injectFeedbackDialog(feedbackDialog);
  }

  /**
   * Returns the instance only for chaining, and inject ignores it. A null highlighter from the
   * parent component throws NullPointerException after the presenter is already set but before the
   * highlighter field is.
   */
  private FeedbackDialog injectFeedbackDialog(FeedbackDialog instance) {
    FeedbackDialog_MembersInjector.injectPresenter(instance, feedbackDialogPresenter());
    FeedbackDialog_MembersInjector.injectSyntaxHighlighter(
        instance,
        Preconditions.checkNotNull(
            contentComponent.getSyntaxHighlighter(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Builds a new presenter on each call, so every injection gets its own instance; arguments
   * follow the presenter constructor's order of history, view, action bus.
   */
  private FeedbackDialogPresenter feedbackDialogPresenter() {
    return new FeedbackDialogPresenter(
        Preconditions.checkNotNull(
            contentComponent.getCategoryHistory(),
            "Cannot return null from a non-@Nullable component method"),
        FeedbackDialogModule_ProvideFeedbackDialogViewFactory.proxyProvideFeedbackDialogView(
            feedbackDialogModule),
        Preconditions.checkNotNull(
            contentComponent.getCodeEditorActionBus(),
            "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private ContentComponent contentComponent;

    private FeedbackDialogModule feedbackDialogModule;

    private Builder() {}

    /**
     * Both parts must be set before build; the module is checked first, so if neither is set the
     * error names FeedbackDialogModule.
     */
    public FeedbackDialogComponent build() {
      if (feedbackDialogModule == null) {
        throw new IllegalStateException(FeedbackDialogModule.class.getCanonicalName() + " must be set");
      }
      if (contentComponent == null) {
        throw new IllegalStateException(ContentComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFeedbackDialogComponent(this);
    }

    public Builder feedbackDialogModule(FeedbackDialogModule feedbackDialogModule) {
      this.feedbackDialogModule = Preconditions.checkNotNull(feedbackDialogModule);
      return this;
    }

    public Builder contentComponent(ContentComponent contentComponent) {
      this.contentComponent = Preconditions.checkNotNull(contentComponent);
      return this;
    }
  }
}
