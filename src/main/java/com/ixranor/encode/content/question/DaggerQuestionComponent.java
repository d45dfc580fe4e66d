/*
 * Wires a Question view. A Builder collects a QuestionModule and a ContentComponent, and build()
 * throws if either is missing. inject() then gives the view the content component's syntax
 * highlighter and a new QuestionPresenter made from the category history and the view held by the
 * module. Each inject call creates a new presenter.
 */
package com.ixranor.encode.content.question;

import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.Preconditions;

public final class DaggerQuestionComponent implements QuestionComponent {
    private ContentComponent contentComponent;

    private QuestionModule questionModule;

    private DaggerQuestionComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.contentComponent = builder.contentComponent;
        this.questionModule = builder.questionModule;
    }

    /**
     * The highlighter is set first, then the presenter. A null highlighter from the content
     * component throws NullPointerException here, before any presenter is built.
     */
    private Question injectQuestion(Question question) {
        Question_MembersInjector.injectHighlighter(question,
                Preconditions.checkNotNull(
                        contentComponent.getSyntaxHighlighter(),
                        "Cannot return null from a non-@Nullable component method"));
        Question_MembersInjector.injectPresenter(question, buildQuestionPresenter());
        return question;
    }

    /**
     * A null category history fails here with NullPointerException rather than later, when the
     * presenter subscribes to it in bind.
     */
    private QuestionPresenter buildQuestionPresenter() {
        return new QuestionPresenter(
                Preconditions.checkNotNull(
                        contentComponent.getCategoryHistory(),
                        "Cannot return null from a non-@Nullable component method"),
                QuestionModule_ProvideQuestionContractViewFactory.provideView(questionModule));
    }

    @Override
    public void inject(Question question) {
        injectQuestion(question);
    }

    public static final class Builder {
        private QuestionModule questionModule;

        private ContentComponent contentComponent;

        private Builder() {
        }

        /**
         * The setters already refuse null, so these checks only fire when a setter was never
         * called before build.
         */
        public QuestionComponent build() {
            if (questionModule == null) {
                throw new IllegalStateException(QuestionModule.class.getCanonicalName() + " must be set");
            }
            if (contentComponent == null) {
                throw new IllegalStateException(ContentComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerQuestionComponent(this);
        }

        public Builder questionModule(QuestionModule questionModule) {
            this.questionModule = Preconditions.checkNotNull(questionModule);
            return this;
        }

        public Builder contentComponent(ContentComponent contentComponent) {
            this.contentComponent = Preconditions.checkNotNull(contentComponent);
            return this;
        }
    }
}
