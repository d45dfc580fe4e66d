/*
 * Creates a HintsDialogSubscriber on each get(), handing it a FragmentManager, the toolbar action
 * bus and the category history from three stored Providers. The constructor and create only keep
 * the Providers; every dependency is fetched anew per call.
 */
package com.ixranor.encode.content.hints_dialog;

import android.support.v4.app.FragmentManager;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HintsDialogSubscriber_Factory implements Factory<HintsDialogSubscriber> {
  private final Provider<FragmentManager> fragmentManagerProvider;

  private final Provider<ToolbarActionBus> toolbarActionBusProvider;

  private final Provider<CategoryHistory> categoryHistoryProvider;

  public HintsDialogSubscriber_Factory(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider,
      Provider<CategoryHistory> categoryHistoryProvider) {
    // Null Providers are rejected here only when assertions are enabled; otherwise the failure
    // moves to get().
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
    assert toolbarActionBusProvider != null;
    this.toolbarActionBusProvider = toolbarActionBusProvider;
    assert categoryHistoryProvider != null;
    this.categoryHistoryProvider = categoryHistoryProvider;
  }

  public static Factory<HintsDialogSubscriber> create(
      Provider<FragmentManager> fragmentManagerProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider,
      Provider<CategoryHistory> categoryHistoryProvider) {
    return new HintsDialogSubscriber_Factory(
        fragmentManagerProvider, toolbarActionBusProvider, categoryHistoryProvider);
  }

  @Override
  public HintsDialogSubscriber get() {
    // Arguments must stay in the subscriber constructor's order: fragment manager, toolbar bus,
    // then category history.
    return new HintsDialogSubscriber(
        fragmentManagerProvider.get(), toolbarActionBusProvider.get(), categoryHistoryProvider.get());
  }
}
