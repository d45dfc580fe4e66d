package com.ixranor.encode.content;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.model.session.SessionType;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Turns session, code-run and editor or toolbar bus emissions into analytics hits. Call subscribe
 * before unsubscribe.
 */
public class AnalyticsSubscriber {
    private Tracker tracker;
    private CategoryHistory categoryHistory;
    private CodeExecutor codeExecutor;
    private CodeEditorActionBus codeEditorActionBus;
    private ToolbarActionBus toolbarActionBus;
    private String category;
    private Disposable sessionSubscription;
    private Disposable codeResponseSubscription;
    private Disposable codeEditorActionSubscription;
    private Disposable toolbarActionSubscription;

    public AnalyticsSubscriber(Tracker tracker, CategoryHistory categoryHistory, CodeExecutor codeExecutor, CodeEditorActionBus codeEditorActionBus, ToolbarActionBus toolbarActionBus) {
        this.tracker = tracker;
        this.categoryHistory = categoryHistory;
        this.codeExecutor = codeExecutor;
        this.codeEditorActionBus = codeEditorActionBus;
        this.toolbarActionBus = toolbarActionBus;
        // The category is read once here, so every event this instance sends carries that same
        // value.
        category = categoryHistory.f();
    }

    /**
     * Each call sends exactly one screen-view hit.
     */
    private void trackScreen(String screenName) {
        tracker.a(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().a());
    }

    private void trackChallengeDone(String screenName, int mins) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("challenge_done")
                .c(screenName)
                .setValue(mins)
                .a();
        tracker.send(event);
    }

    private void trackIncorrectAnswer(String screenName, int mins) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("challenge_incorrect_answer")
                .c(screenName)
                .setValue(mins)
                .a();
        tracker.send(event);
    }

    private void trackExplanationDone(String screenName, int mins) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("explanation_done")
                .c(screenName)
                .setValue(mins)
                .a();
        tracker.send(event);
    }

    private void trackHintsShown(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("hints_shown")
                .c(screenName)
                .setValue(1L)
                .a();
        tracker.send(event);
    }

    private void trackAnswerShown(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("challenge_answer_shown")
                .c(screenName)
                .setValue(1L)
                .a();
        tracker.send(event);
    }

    private void trackSendFeedback(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .a(category)
                .b("send_feedback")
                .c(screenName)
                .setValue(1L)
                .a();
        tracker.send(event);
    }

    /**
     * SHOW_ANSWER is the only code editor action accepted here. Any other value throws inside the
     * subscription callback.
     */
    private void handleCodeEditorAction(CodeEditorAction action) {
        switch (action) {
            case SHOW_ANSWER:
                trackAnswerShown(categoryHistory.h().h());
                break;
            default:
                throw new UnsupportedOperationException("No event for received code editor action " + action);
        }
    }

    /**
     * Only the hints and feedback actions are accepted. Any other toolbar action throws.
     */
    private void handleToolbarAction(ToolbarAction action) {
        switch (action) {
            case ACTION_SHOW_HINTS:
                trackHintsShown(categoryHistory.h().h());
                break;
            case ACTION_SEND_FEEDBACK:
                trackSendFeedback(categoryHistory.h().h());
                break;
            default:
                throw new UnsupportedOperationException("No event for toolbar action " + action);
        }
    }

    /**
     * Challenge sessions record every response as either done or incorrect. Other sessions record
     * a hit only when f() holds, and send nothing otherwise.
     */
    private void handleCodeResponse(CodeResponse codeResponse) {
        String screenName = categoryHistory.h().h();
        // This number is passed unchanged as the event value.
        int secondsSpent = codeResponse.d();

        if (categoryHistory.h().a().equals(SessionType.CODE_CHALLENGE)) {
            if (codeResponse.e()) {
                trackChallengeDone(screenName, secondsSpent);
            }
            else {
                trackIncorrectAnswer(screenName, secondsSpent);
            }
        } else {
            if (codeResponse.f()) {
                trackExplanationDone(screenName, secondsSpent);
            }
        }
    }

    /**
     * Each call replaces the four held disposables, so unsubscribe only reaches the set from the
     * most recent call.
     */
    public void subscribe() {
        sessionSubscription = categoryHistory.i().a(session -> onSession(session));
        codeResponseSubscription = codeExecutor.b().a(codeResponse -> onCodeResponse(codeResponse));
        codeEditorActionSubscription = codeEditorActionBus.a().a(action -> onCodeEditorAction(action));
        toolbarActionSubscription = toolbarActionBus.a().a(action -> onToolbarAction(action));
    }

    final void onCodeEditorAction(CodeEditorAction action) {
        handleCodeEditorAction(action);
    }

    final void onToolbarAction(ToolbarAction action) {
        handleToolbarAction(action);
    }

    final void onCodeResponse(CodeResponse codeResponse) {
        handleCodeResponse(codeResponse);
    }

    final void onSession(Session session) {
        trackScreen(session.h());
    }

    /**
     * The fields are null until subscribe has run, so calling this first throws a
     * NullPointerException.
     */
    public void unsubscribe() {
        sessionSubscription.a();
        codeResponseSubscription.a();
        codeEditorActionSubscription.a();
        toolbarActionSubscription.a();
    }
}
