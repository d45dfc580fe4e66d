/*
 * Builds SessionToolbarPresenter instances for Dagger from four providers held since construction:
 * CategoryHistory, SessionToolbarContract.View, ToolbarActionBus and CodeEditorActionBus. The
 * static create method simply wraps the constructor with the providers in the same order. get
 * delegates to createPresenter, which resolves all four providers on each call and passes the
 * results into a new presenter.
 */
package com.ixranor.encode.content.toolbar;

import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionToolbarPresenter_Factory implements Factory<SessionToolbarPresenter> {
    private final Provider<CategoryHistory> categoryHistoryProvider;

    private final Provider<SessionToolbarContract.View> viewProvider;

    private final Provider<ToolbarActionBus> toolbarActionBusProvider;

    private final Provider<CodeEditorActionBus> codeEditorActionBusProvider;

    public SessionToolbarPresenter_Factory(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<SessionToolbarContract.View> viewProvider,
            Provider<ToolbarActionBus> toolbarActionBusProvider,
            Provider<CodeEditorActionBus> codeEditorActionBusProvider) {
        // With assertions disabled these lines do nothing, so a null provider is only noticed when
        // createPresenter calls get on it.
        assert categoryHistoryProvider != null;
        this.categoryHistoryProvider = categoryHistoryProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
        assert toolbarActionBusProvider != null;
        this.toolbarActionBusProvider = toolbarActionBusProvider;
        assert codeEditorActionBusProvider != null;
        this.codeEditorActionBusProvider = codeEditorActionBusProvider;
    }

    @Override
    public SessionToolbarPresenter get() {
        return createPresenter();
    }

    public static Factory<SessionToolbarPresenter> create(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<SessionToolbarContract.View> viewProvider,
            Provider<ToolbarActionBus> toolbarActionBusProvider,
            Provider<CodeEditorActionBus> codeEditorActionBusProvider) {
        return new SessionToolbarPresenter_Factory(
                categoryHistoryProvider,
                viewProvider,
                toolbarActionBusProvider,
                codeEditorActionBusProvider);
    }

    public SessionToolbarPresenter createPresenter() {
        // Values are passed in the presenter's constructor order: history, view, toolbar bus,
        // editor bus. Each call asks every provider again, so whether presenters share the same
        // buses depends entirely on what those providers return.
        return new SessionToolbarPresenter(
                categoryHistoryProvider.get(),
                viewProvider.get(),
                toolbarActionBusProvider.get(),
                codeEditorActionBusProvider.get());
    }
}
