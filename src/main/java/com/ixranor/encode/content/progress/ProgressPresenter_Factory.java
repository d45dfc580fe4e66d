/*
 * Builds ProgressPresenter instances for Dagger from three providers stored at construction: a
 * CategoryHistory, a ProgressContract.View and a CodeExecutor. The static create method and the
 * constructor only store the providers. get delegates to createPresenter, which asks every
 * provider again, so each call constructs a new ProgressPresenter.
 */
package com.ixranor.encode.content.progress;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_executor.CodeExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressPresenter_Factory implements Factory<ProgressPresenter> {
    private final Provider<CategoryHistory> categoryHistoryProvider;

    private final Provider<ProgressContract.View> viewProvider;

    private final Provider<CodeExecutor> codeExecutorProvider;

    public ProgressPresenter_Factory(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<ProgressContract.View> viewProvider,
            Provider<CodeExecutor> codeExecutorProvider) {
        // These null checks run only when assertions are enabled; otherwise a null provider is
        // stored silently and fails with a NullPointerException the first time createPresenter
        // runs.
        assert categoryHistoryProvider != null;
        this.categoryHistoryProvider = categoryHistoryProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert codeExecutorProvider != null;
        this.codeExecutorProvider = codeExecutorProvider;
    }

    @Override
    public ProgressPresenter get() {
        return createPresenter();
    }

    public static Factory<ProgressPresenter> create(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<ProgressContract.View> viewProvider,
            Provider<CodeExecutor> codeExecutorProvider) {
        return new ProgressPresenter_Factory(
                categoryHistoryProvider,
                viewProvider,
                codeExecutorProvider);
    }

    public ProgressPresenter createPresenter() {
        // Arguments follow ProgressPresenter's constructor order: history, view, then executor.
        // Whether two presenters share a dependency depends on what each Provider returns.
        return new ProgressPresenter(
                categoryHistoryProvider.get(), viewProvider.get(), codeExecutorProvider.get());
    }
}
