/*
 * Wires a Progress view to its presenter. A Builder collects a ProgressModule and a
 * ContentComponent, and build() throws if either was never set. inject() then creates a new
 * ProgressPresenter from the content component's category history, the view held by the module and
 * the content component's code executor, and stores it in the view's presenter field. Each inject
 * call builds a fresh presenter; nothing is cached between calls.
 */
package com.ixranor.encode.content.progress;

import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.Preconditions;

public final class DaggerProgressComponent implements ProgressComponent {
    private ContentComponent contentComponent;

    private ProgressModule progressModule;

    private DaggerProgressComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.contentComponent = builder.contentComponent;
        this.progressModule = builder.progressModule;
    }

    /**
     * Assigns the presenter through Progress_MembersInjector, which writes the package-private
     * field directly, and returns the same instance it was given.
     */
    private Progress injectProgress(Progress progress) {
        Progress_MembersInjector.injectPresenter(progress, buildProgressPresenter());
        return progress;
    }

    /**
     * Argument order must match the ProgressPresenter constructor: history, view, executor. A null
     * from either content component getter fails here with NullPointerException rather than later
     * inside the presenter.
     */
    private ProgressPresenter buildProgressPresenter() {
        return new ProgressPresenter(
                Preconditions.checkNotNull(
                        contentComponent.getCategoryHistory(), "Cannot return null from a non-@Nullable component method"),
                ProgressModule_ProvideProgressContractViewFactory.provideView(progressModule),
                Preconditions.checkNotNull(
                        contentComponent.getCodeExecutor(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public void inject(Progress progress) {
        injectProgress(progress);
    }

    public static final class Builder {
        private ProgressModule progressModule;

        private ContentComponent contentComponent;

        private Builder() {
        }

        /**
         * Both setters already reject null, so these checks only catch a setter that was never
         * called.
         */
        public ProgressComponent build() {
            if (progressModule == null) {
                throw new IllegalStateException(ProgressModule.class.getCanonicalName() + " must be set");
            }
            if (contentComponent == null) {
                throw new IllegalStateException(ContentComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerProgressComponent(this);
        }

        public Builder progressModule(ProgressModule progressModule) {
            this.progressModule = Preconditions.checkNotNull(progressModule);
            return this;
        }

        public Builder contentComponent(ContentComponent contentComponent) {
            this.contentComponent = Preconditions.checkNotNull(contentComponent);
            return this;
        }
    }
}
