/*
 * Dagger factory that supplies the FeedbackDialog View held by a FeedbackDialogModule, checked
 * against null.
 */
package com.ixranor.encode.content.feedback_dialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackDialogModule_ProvideFeedbackDialogViewFactory
    implements Factory<FeedbackDialogContract.View> {
  private final FeedbackDialogModule module;

  public FeedbackDialogModule_ProvideFeedbackDialogViewFactory(FeedbackDialogModule module) {
    this.module = module;
  }

  @Override
  public FeedbackDialogContract.View get() {
    return Preconditions.checkNotNull(
        module.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static path used by DaggerFeedbackDialogComponent when building the presenter, so no factory
   * object is created; a null view throws NullPointerException.
   */
  public static FeedbackDialogContract.View proxyProvideFeedbackDialogView(
      FeedbackDialogModule instance) {
    return Preconditions.checkNotNull(
        instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
