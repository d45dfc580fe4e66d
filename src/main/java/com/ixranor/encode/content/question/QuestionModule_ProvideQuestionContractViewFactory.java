/*
 * Supplies the QuestionContract.View held by a QuestionModule, throwing NullPointerException if
 * the module holds null. DaggerQuestionComponent calls the static provideView. The instance
 * methods get and provide run the same check against the module passed to the constructor.
 */
package com.ixranor.encode.content.question;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class QuestionModule_ProvideQuestionContractViewFactory implements Factory<QuestionContract.View> {
    private final QuestionModule questionModule;

    public QuestionModule_ProvideQuestionContractViewFactory(QuestionModule questionModule) {
        this.questionModule = questionModule;
    }

    public static QuestionContract.View provideView(QuestionModule instance) {
        return Preconditions.checkNotNull(instance.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public QuestionContract.View provide() {
        return Preconditions.checkNotNull(questionModule.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public QuestionContract.View get() {
        return provide();
    }
}
