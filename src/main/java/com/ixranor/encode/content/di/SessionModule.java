/*
 * Supplies the content screen's dependencies from one view, context, fragment manager, category
 * and starting position. Its methods either hand back those stored values or create a new object
 * per call: relays, buses wrapping a given relay, a runner, an executor chosen by the category's
 * language, a highlighter chosen by the current session's language, and a category history.
 * Caching and call order are left to the factories and DaggerContentComponent.
 */
package com.ixranor.encode.content.di;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.analytics.Tracker;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.ixranor.encode.R;
import com.ixranor.encode.analytics.AnalyticsApplication;
import com.ixranor.encode.content.ContentActivityContract;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.content.code_executor.javascript.JavaScriptExecutor;
import com.ixranor.encode.content.code_executor.python.PythonExecutor;
import com.ixranor.encode.content.code_executor.web.WebExecutor;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.javascript.rhino.JavaScriptRunner;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;
import com.ixranor.encode.syntax_highlighter.languages.CssSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.HtmlSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.JavaScriptSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.PythonSyntaxHighlighterLanguage;

public class SessionModule {
    private ContentActivityContract.View view;

    private Context context;

    private FragmentManager fragmentManager;

    private Category category;

    private int startingPosition;

    /**
     * Stores references as given. startingPosition goes only to CategoryHistory.
     */
    public SessionModule(
            ContentActivityContract.View view,
            Context context,
            FragmentManager fragmentManager,
            Category category,
            int startingPosition) {
        // Nothing is checked here; a null context only surfaces when the context factory's null
        // check runs.
        this.context = context;
        this.view = view;
        this.fragmentManager = fragmentManager;
        this.category = category;
        this.startingPosition = startingPosition;
    }

    FragmentManager getFragmentManager() { return fragmentManager; }

    ContentActivityContract.View getView() {
        return view;
    }

    /**
     * BehaviorRelay replays its latest session to each new subscriber, unlike the PublishRelay
     * instances below, which deliver only to subscribers already present.
     */
    BehaviorRelay<Session> provideSessionRelay() {
        return BehaviorRelay.create();
    }

    /**
     * A new relay per call; the toolbar bus and its users share one only because the component
     * caches it.
     */
    PublishRelay<ToolbarAction> provideToolbarActionRelay() {
        return PublishRelay.create();
    }

    ToolbarActionBus provideToolbarActionBus(final PublishRelay<ToolbarAction> relay) {
        return new ToolbarActionBus(relay);
    }

    Context getContext() {
        return context;
    }

    /**
     * The app-wide tracker, which AnalyticsApplication builds once.
     */
    Tracker provideTracker() {
        // Throws ClassCastException if the application object is not an AnalyticsApplication.
        return ((AnalyticsApplication) context.getApplicationContext()).getTracker();
    }

    PublishRelay<CodeResponse> provideCodeResponseDoneRelay() {
        return PublishRelay.create();
    }

    /**
     * Carries Integer values, separate from the CodeResponse relay above; both are passed to the
     * executor.
     */
    PublishRelay<Integer> provideCodeResponseLoadingRelay() {
        return PublishRelay.create();
    }

    /**
     * The parameter shadows the context field, so the string is resolved with the context the
     * caller passes.
     */
    String getConsoleLimitMessage(final Context context) {
        return context.getString(R.string.console_threshold_reached_message);
    }

    JavaScriptRunner provideJavaScriptRunner(final String messageTooMuchData) {
        return new JavaScriptRunner(messageTooMuchData);
    }

    CodeExecutor provideCodeExecutor(
            final JavaScriptRunner javaScriptRunner,
            final Context context,
            final PublishRelay<CodeResponse> responseRelay,
            final PublishRelay<Integer> responseLoadingRelay
    ) {
        // Chooses by the category's language string: "py", "js" and "web" each have a case; any
        // other string falls through to the throw, and a null language throws NullPointerException
        // from the string switch.
        switch (category.getLanguage()) {
            case "py":
                // Only the JavaScript branch uses javaScriptRunner; the Python and web executors
                // take just the context and both relays.
                return new PythonExecutor(
                        context,
                        responseRelay,
                        responseLoadingRelay);
            case "js":
                return new JavaScriptExecutor(
                        javaScriptRunner,
                        context,
                        responseRelay,
                        responseLoadingRelay);
            case "web":
                return new WebExecutor(
                        context,
                        responseRelay,
                        responseLoadingRelay);
        }

        // Reached for any unmatched string, for example "html", which has a highlighter below but
        // no case here.
        throw new IllegalArgumentException("Provided language has no executor");
    }

    PublishRelay<CodeEditorAction> provideCodeEditorActionRelay() {
        return PublishRelay.create();
    }

    CodeEditorActionBus provideCodeEditorActionBus(final PublishRelay<CodeEditorAction> relay) {
        return new CodeEditorActionBus(relay);
    }

    SyntaxHighlighter provideSyntaxHighlighter(
            final CategoryHistory categoryHistory,
            final Context context) {
        // Reads the language of the current session, not of the category, and accepts "py", "js",
        // "html" and "css"; "web" matches none and reaches the throw, and a null language throws
        // NullPointerException.
        switch (categoryHistory.getCurrentSession().getLanguage()) {
            case "py":
                return new SyntaxHighlighter(
                        context,
                        new PythonSyntaxHighlighterLanguage());
            case "js":
                return new SyntaxHighlighter(
                        context,
                        new JavaScriptSyntaxHighlighterLanguage());
            case "html":
                return new SyntaxHighlighter(
                        context,
                        new HtmlSyntaxHighlighterLanguage());
            case "css":
                return new SyntaxHighlighter(
                        context,
                        new CssSyntaxHighlighterLanguage());
        }

        throw new IllegalArgumentException("Provided language has no executor");
    }

    /**
     * Returns a new CategoryHistory on each call, built with the module's category and
     * startingPosition.
     */
    CategoryHistory provideCategoryHistory(
            final Context context,
            final BehaviorRelay<Session> relay) {
        return new CategoryHistory(category, startingPosition, context, relay);
    }
}
