/*
 * Builds QuestionPresenter instances for Dagger from a CategoryHistory provider and a
 * QuestionContract.View provider kept since construction. get delegates to createPresenter, which
 * resolves both providers on every call and constructs a new presenter each time.
 */
package com.ixranor.encode.content.question;

import com.ixranor.encode.content.bus_history.CategoryHistory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuestionPresenter_Factory implements Factory<QuestionPresenter> {
    private final Provider<CategoryHistory> categoryHistoryProvider;

    private final Provider<QuestionContract.View> viewProvider;

    public QuestionPresenter_Factory(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<QuestionContract.View> viewProvider) {
        // The checks fire only with assertions enabled, so a null provider otherwise shows up
        // later as a NullPointerException inside createPresenter.
        assert categoryHistoryProvider != null;
        this.categoryHistoryProvider = categoryHistoryProvider;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public QuestionPresenter get() {
        return createPresenter();
    }

    public static Factory<QuestionPresenter> create(
            Provider<CategoryHistory> categoryHistoryProvider,
            Provider<QuestionContract.View> viewProvider) {
        return new QuestionPresenter_Factory(categoryHistoryProvider, viewProvider);
    }

    public QuestionPresenter createPresenter() {
        return new QuestionPresenter(categoryHistoryProvider.get(), viewProvider.get());
    }
}
