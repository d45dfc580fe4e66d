/*
 * Creates a ContentActivityPresenter on each get() by resolving its view, category history,
 * toolbar action bus and advertising store from the four stored Providers at that moment. The
 * static create method and the constructor yield the same factory, and neither resolves any
 * dependency, so nothing is built until get() runs.
 */
package com.ixranor.encode.content;

import com.ixranor.encode.content.advertising.AdvertisingStore;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentActivityPresenter_Factory implements Factory<ContentActivityPresenter> {
  private final Provider<ContentActivityContract.View> viewProvider;

  private final Provider<CategoryHistory> categoryHistoryProvider;

  private final Provider<ToolbarActionBus> toolbarActionBusProvider;

  private final Provider<AdvertisingStore> advertisingStoreProvider;

  public ContentActivityPresenter_Factory(
      Provider<ContentActivityContract.View> viewProvider,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider,
      Provider<AdvertisingStore> advertisingStoreProvider) {
    // Null checks apply only with assertions enabled; a null Provider otherwise surfaces as a
    // NullPointerException on the first get().
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert categoryHistoryProvider != null;
    this.categoryHistoryProvider = categoryHistoryProvider;
    assert toolbarActionBusProvider != null;
    this.toolbarActionBusProvider = toolbarActionBusProvider;
    assert advertisingStoreProvider != null;
    this.advertisingStoreProvider = advertisingStoreProvider;
  }

  public static Factory<ContentActivityPresenter> create(
      Provider<ContentActivityContract.View> viewProvider,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider,
      Provider<AdvertisingStore> advertisingStoreProvider) {
    return new ContentActivityPresenter_Factory(
        viewProvider, categoryHistoryProvider, toolbarActionBusProvider, advertisingStoreProvider);
  }

  @Override
  public ContentActivityPresenter get() {
    // Each call returns a new presenter; arguments follow the presenter constructor's order of
    // view, history, toolbar bus, advertising store.
    return new ContentActivityPresenter(
        viewProvider.get(),
        categoryHistoryProvider.get(),
        toolbarActionBusProvider.get(),
        advertisingStoreProvider.get());
  }
}
