/*
 * Builds a SessionToolbarPresenter from objects supplied by a ContentComponent and a module that
 * holds the toolbar view, then places it into a SessionToolbar. A caller sets both on the Builder,
 * calls build, then calls inject. No presenter is kept between calls: each inject builds a fresh
 * one, reading the category history and both action buses from the content component at that
 * moment.
 */
package com.ixranor.encode.content.toolbar;

import com.ixranor.encode.content.di.ContentComponent;

import dagger.internal.Preconditions;

public final class DaggerSessionToolbarComponent implements SessionToolbarComponent {
    private ContentComponent contentComponent;

    private SessionToolbarModule module;

    private DaggerSessionToolbarComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {

        this.contentComponent = builder.contentComponent;
        this.module = builder.module;
    }


    @Override
    public void inject(com.ixranor.encode.content.toolbar.SessionToolbar toolbar) {
        injectToolbar(toolbar);
    }

    private com.ixranor.encode.content.toolbar.SessionToolbar injectToolbar(com.ixranor.encode.content.toolbar.SessionToolbar instance) {
        com.ixranor.encode.content.toolbar.SessionToolbar_MembersInjector.injectPresenter(instance, createPresenter());
        return instance;
    }

    /**
     * Arguments follow the presenter constructor's order: history, view, toolbar bus, editor bus.
     * Each content component getter goes through Dagger's Preconditions.checkNotNull, so a null
     * fails here with a NullPointerException instead of later inside the presenter.
     */
    private com.ixranor.encode.content.toolbar.SessionToolbarPresenter createPresenter() {
        return new com.ixranor.encode.content.toolbar.SessionToolbarPresenter(
                Preconditions.checkNotNull(contentComponent.getCategoryHistory(), "Cannot return null from a non-@Nullable component method"),
                com.ixranor.encode.content.toolbar.SessionToolbarModule_ProvideSessionToolbarContractViewFactory.proxyProvideSessionToolbarContractView(module),
                Preconditions.checkNotNull(contentComponent.getToolbarActionBus(), "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(contentComponent.getCodeEditorActionBus(), "Cannot return null from a non-@Nullable component method"));
    }

    public static final class Builder {
        private ContentComponent contentComponent;
        private SessionToolbarModule module;

        private Builder() {
        }

        public Builder contentComponent(ContentComponent contentComponent) {
            // Each setter rejects null at once, so build's null checks only catch a setter that
            // was never called.
            this.contentComponent = Preconditions.checkNotNull(contentComponent);
            return this;
        }

        public Builder module(SessionToolbarModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * The module is checked first, so when both are missing the exception message names
         * SessionToolbarModule.
         */
        public com.ixranor.encode.content.toolbar.SessionToolbarComponent build() {
            if (module == null) {
                throw new IllegalStateException(SessionToolbarModule.class.getCanonicalName() + " must be set");
            }
            if (contentComponent == null) {
                throw new IllegalStateException(ContentComponent.class.getCanonicalName() + " must be set");
            }
            return new com.ixranor.encode.content.toolbar.DaggerSessionToolbarComponent(this);
        }
    }

}
