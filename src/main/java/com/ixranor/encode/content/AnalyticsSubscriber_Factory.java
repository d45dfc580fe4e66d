/*
 * Builds AnalyticsSubscriber instances for the dependency graph: each get() call asks the five
 * held Providers for a tracker, category history, code executor, editor action bus and toolbar
 * action bus, then passes them to a new subscriber. The factory keeps no instance of its own, so
 * whether two subscribers share a dependency depends only on what each Provider returns.
 */
package com.ixranor.encode.content;

import com.google.android.gms.analytics.Tracker;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.content.code_executor.CodeExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsSubscriber_Factory implements Factory<AnalyticsSubscriber> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<CategoryHistory> categoryHistoryProvider;

  private final Provider<CodeExecutor> codeExecutorProvider;

  private final Provider<CodeEditorActionBus> codeEditorActionBusProvider;

  private final Provider<ToolbarActionBus> toolbarActionBusProvider;

  public AnalyticsSubscriber_Factory(
      Provider<Tracker> trackerProvider,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<CodeExecutor> codeExecutorProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null Provider is stored
    // and fails later with a NullPointerException in get().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert categoryHistoryProvider != null;
    this.categoryHistoryProvider = categoryHistoryProvider;
    assert codeExecutorProvider != null;
    this.codeExecutorProvider = codeExecutorProvider;
    assert codeEditorActionBusProvider != null;
    this.codeEditorActionBusProvider = codeEditorActionBusProvider;
    assert toolbarActionBusProvider != null;
    this.toolbarActionBusProvider = toolbarActionBusProvider;
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as
   * Factory<AnalyticsSubscriber>.
   */
  public static Factory<AnalyticsSubscriber> create(
      Provider<Tracker> trackerProvider,
      Provider<CategoryHistory> categoryHistoryProvider,
      Provider<CodeExecutor> codeExecutorProvider,
      Provider<CodeEditorActionBus> codeEditorActionBusProvider,
      Provider<ToolbarActionBus> toolbarActionBusProvider) {
    return new AnalyticsSubscriber_Factory(
        trackerProvider,
        categoryHistoryProvider,
        codeExecutorProvider,
        codeEditorActionBusProvider,
        toolbarActionBusProvider);
  }

  @Override
  public AnalyticsSubscriber get() {
    // Argument order must match the AnalyticsSubscriber constructor: tracker, history, executor,
    // editor bus, toolbar bus; every call builds a fresh subscriber.
    return new AnalyticsSubscriber(
        trackerProvider.get(),
        categoryHistoryProvider.get(),
        codeExecutorProvider.get(),
        codeEditorActionBusProvider.get(),
        toolbarActionBusProvider.get());
  }
}
