/*
 * Produces a HintsDialogPresenter per get() by pairing the view from one Provider with the String
 * from the other, both resolved at call time.
 */
package com.ixranor.encode.content.hints_dialog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HintsDialogPresenter_Factory implements Factory<HintsDialogPresenter> {
  private final Provider<HintsDialogContract.View> viewProvider;

  /**
   * The String passed as the presenter's second constructor argument; its content is set by
   * whatever binds this Provider.
   */
  private final Provider<String> stringProvider;

  public HintsDialogPresenter_Factory(
      Provider<HintsDialogContract.View> viewProvider, Provider<String> stringProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  public static Factory<HintsDialogPresenter> create(
      Provider<HintsDialogContract.View> viewProvider, Provider<String> stringProvider) {
    return new HintsDialogPresenter_Factory(viewProvider, stringProvider);
  }

  @Override
  public HintsDialogPresenter get() {
    return new HintsDialogPresenter(viewProvider.get(), stringProvider.get());
  }
}
