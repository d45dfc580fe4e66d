/*
 * Builds a FeedbackDialogSubscriber on each get() from a FragmentManager and a CodeExecutor, both
 * fetched from their Providers at call time rather than when the factory is created.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.support.v4.app.FragmentManager;

import com.ixranor.encode.content.code_executor.CodeExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackDialogSubscriber_Factory
    implements Factory<FeedbackDialogSubscriber> {
  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<CodeExecutor> codeExecutorProvider;

  public FeedbackDialogSubscriber_Factory(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<CodeExecutor> codeExecutorProvider) {
    // These asserts run only with assertions enabled and otherwise leave null Providers to fail in
    // get().
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
    assert codeExecutorProvider != null;
    this.codeExecutorProvider = codeExecutorProvider;
  }

  public static Factory<FeedbackDialogSubscriber> create(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<CodeExecutor> codeExecutorProvider) {
    return new FeedbackDialogSubscriber_Factory(fragmentManagerProvider, codeExecutorProvider);
  }

  @Override
  public FeedbackDialogSubscriber get() {
    // A new subscriber per call; the FragmentManager it receives is whatever the Provider returns
    // at that moment.
    return new FeedbackDialogSubscriber(
        fragmentManagerProvider.get(), codeExecutorProvider.get());
  }
}
