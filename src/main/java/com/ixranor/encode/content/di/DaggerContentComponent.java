/*
 * Builds the content screen's object graph from one SessionModule. initialize wires factory
 * objects into providers, most wrapped in DoubleCheck so each yields one cached instance per
 * component, and the getters and inject hand out those shared instances. Objects needed only by
 * ContentActivity, such as the presenter, advertising store and dialog subscribers, are made anew
 * on each inject call. Create it through newBuilder, setModule and build; build refuses a missing
 * module.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.content.AnalyticsSubscriber;
import com.ixranor.encode.content.AnalyticsSubscriber_Factory;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.ContentActivityPresenter;
import com.ixranor.encode.content.ContentActivity_MembersInjector;
import com.ixranor.encode.content.advertising.AdvertisingStore;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.content.feedback_dialog.FeedbackDialogSubscriber;
import com.ixranor.encode.content.hints_dialog.HintsDialogSubscriber;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerContentComponent implements ContentComponent {
    /**
     * Kept for the presenter and dialog-subscriber builders, which call the module's static proxy
     * methods directly instead of going through a provider field.
     */
    private SessionModule sessionModule;

    private Provider<Context> contextProvider;

    private Provider<BehaviorRelay<Session>> sessionRelayProvider;

    private Provider<CategoryHistory> categoryHistoryProvider;

    private Provider<PublishRelay<ToolbarAction>> toolbarRelayProvider;

    private Provider<ToolbarActionBus> toolbarActionBusProvider;

    /**
     * Left without DoubleCheck, unlike the fields around it; its only shown user is the cached
     * JavaScriptRunner provider.
     */
    private SessionModule_ProvideConsoleLimitMessageFactory consoleLimitMessageFactory;

    private Provider<JavaScriptRunner> javaScriptRunnerProvider;

    private Provider<PublishRelay<CodeResponse>> codeResponseDoneRelayProvider;

    private Provider<PublishRelay<Integer>> codeResponseLoadingRelayProvider;

    private Provider<CodeExecutor> codeExecutorProvider;

    private Provider<PublishRelay<CodeEditorAction>> codeEditorActionRelayProvider;

    private Provider<CodeEditorActionBus> codeEditorActionBusProvider;

    private Provider<SyntaxHighlighter> syntaxHighlighterProvider;

    private Provider<Tracker> trackerProvider;

    private Provider<AnalyticsSubscriber> analyticsSubscriberProvider;

    /**
     * Private: instances come only from Builder.build, which has already checked the module.
     */
    private DaggerContentComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are assigned in dependency order: each factory stores the provider references it
     * receives at create time, so a provider must be assigned before it is passed on, or the
     * factory would keep null.
     */
    private void initialize(final Builder builder) {

        this.sessionModule = builder.module;

        // DoubleCheck.provider calls the wrapped factory on the first get and returns that same
        // result afterwards, so the context is fetched and null-checked once.
        this.contextProvider =
                DoubleCheck.provider(SessionModule_ProvideActivityContextFactory.create(builder.module));


        this.sessionRelayProvider = DoubleCheck.provider(SessionModule_ProvideHistoryBusFactory.create(builder.module));

        // Needs contextProvider and sessionRelayProvider from the two steps above; the one history
        // built here is shared by the highlighter, presenter, hints subscriber and analytics
        // subscriber.
        this.categoryHistoryProvider = DoubleCheck.provider(SessionModule_ProvideCategoryHistoryFactory.create(builder.module, this.contextProvider, sessionRelayProvider));

        this.toolbarRelayProvider = DoubleCheck.provider(SessionModule_ProvideToolbarActionRelayFactory.create(builder.module));

        this.toolbarActionBusProvider = DoubleCheck.provider(SessionModule_ProvideToolbarActionBusFactory.create(builder.module, toolbarRelayProvider));

        this.consoleLimitMessageFactory = SessionModule_ProvideConsoleLimitMessageFactory.create(builder.module, contextProvider);

        this.javaScriptRunnerProvider = DoubleCheck.provider(SessionModule_ProvideJavaScriptRunnerFactory.create(builder.module, consoleLimitMessageFactory));

        this.codeResponseDoneRelayProvider = DoubleCheck.provider(
                SessionModule_ProvideCodeResponseDoneRelayFactory.create(builder.module));

        this.codeResponseLoadingRelayProvider = DoubleCheck.provider(SessionModule_ProvideCodeResponseLoadingRelayFactory.create(builder.module));

        // Cached like the others, so getCodeExecutor, the feedback subscriber and the analytics
        // subscriber all receive the same executor object.
        this.codeExecutorProvider = DoubleCheck.provider(SessionModule_ProvideExecutorFactory.create(builder.module, javaScriptRunnerProvider, contextProvider, codeResponseDoneRelayProvider, codeResponseLoadingRelayProvider));

        this.codeEditorActionRelayProvider = DoubleCheck.provider(SessionModule_ProvideCodeEditorActionRelayFactory.create(builder.module));

        this.codeEditorActionBusProvider = DoubleCheck.provider(SessionModule_ProvideCodeEditorActionBusFactory.create(builder.module, codeEditorActionRelayProvider));

        this.syntaxHighlighterProvider = DoubleCheck.provider(SessionModule_ProvideSyntaxHighlighterFactory.create(builder.module, categoryHistoryProvider, contextProvider));

        // The cached tracker reaches only the analytics subscriber.
        this.trackerProvider = DoubleCheck.provider(SessionModule_ProvideTrackerFactory.create(builder.module));

        // Not cached: each injection gets its own subscriber over the shared history, executor
        // and buses.
        this.analyticsSubscriberProvider = AnalyticsSubscriber_Factory.create(trackerProvider, categoryHistoryProvider, codeExecutorProvider, codeEditorActionBusProvider, toolbarActionBusProvider);
    }

    /**
     * Every getter below returns the component's cached instance, so repeated calls give the same
     * object.
     */
    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public CategoryHistory getCategoryHistory() {
        return this.categoryHistoryProvider.get();
    }

    @Override
    public CodeExecutor getCodeExecutor() {
        return this.codeExecutorProvider.get();
    }

    @Override
    public CodeEditorActionBus getCodeEditorActionBus() {
        return this.codeEditorActionBusProvider.get();
    }

    @Override
    public ToolbarActionBus getToolbarActionBus() {
        return this.toolbarActionBusProvider.get();
    }

    @Override
    public SyntaxHighlighter getSyntaxHighlighter() {
        return this.syntaxHighlighterProvider.get();
    }

    @Override
    public void inject(ContentActivity contentActivity) {
        injectActivity(contentActivity);
    }

    /**
     * Each call creates a new presenter, advertising store, both dialog subscribers and the
     * analytics subscriber. The category history is the shared cached one.
     */
    private ContentActivity injectActivity(ContentActivity activity) {
        ContentActivity_MembersInjector.injectPresenter(activity, createContentActivityPresenter());
        ContentActivity_MembersInjector.injectFeedbackSubscriber(activity, createFeedbackDialogSubscriber());
        ContentActivity_MembersInjector.injectHintsSubscriber(activity, createHintsDialogSubscriber());
        ContentActivity_MembersInjector.injectAnalyticsSubscriber(activity, analyticsSubscriberProvider.get());

        ContentActivity_MembersInjector.injectCategoryHistory(activity, categoryHistoryProvider.get());

        return activity;
    }

    private ContentActivityPresenter createContentActivityPresenter() {
        // The view comes straight from the module through its proxy, while history and toolbar bus
        // are the shared cached ones, so the presenter works on the same toolbar bus as the hints
        // subscriber.
        return new ContentActivityPresenter(
                SessionModule_ProvideContentActivityViewFactory.proxyProvideContentActivityView(sessionModule),
                categoryHistoryProvider.get(),
                toolbarActionBusProvider.get(),
                createAdvertisingStore());
    }

    private AdvertisingStore createAdvertisingStore() {
        // Only the context is shared; the store itself is new for each presenter.
        return new AdvertisingStore(contextProvider.get());
    }

    private FeedbackDialogSubscriber createFeedbackDialogSubscriber() {
        // Holds the same executor object as getCodeExecutor and the analytics subscriber.
        return new FeedbackDialogSubscriber(
                SessionModule_ProvideFragmentManagerFactory.proxyProvideFragmentManager(sessionModule),
                codeExecutorProvider.get());
    }

    private HintsDialogSubscriber createHintsDialogSubscriber() {
        // Uses the same toolbar bus and history as the presenter.
        return new HintsDialogSubscriber(
                SessionModule_ProvideFragmentManagerFactory.proxyProvideFragmentManager(sessionModule),
                toolbarActionBusProvider.get(),
                categoryHistoryProvider.get());
    }

    /**
     * Collects the single module the graph needs; newBuilder is the only way to obtain one.
     */
    public static final class Builder {
        private SessionModule module;

        private Builder() {
        }

        public Builder setModule(SessionModule module) {
            // Null is refused here with NullPointerException, so once this setter returns normally
            // the builder has a module.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public ContentComponent build() {
            // Reached when setModule was never called; build then fails with IllegalStateException
            // naming SessionModule.
            if (module == null) {
                throw new IllegalStateException(SessionModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerContentComponent(this);
        }
    }
}
