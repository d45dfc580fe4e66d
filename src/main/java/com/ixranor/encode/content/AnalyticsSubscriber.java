/*
 * Turns in-app events into analytics hits by listening on four relays: session changes, code
 * execution results, code editor actions and toolbar actions. Each relay handler labels its hit
 * with the current session's subtitle and uses the category language for the category. subscribe()
 * must run before unsubscribe(), which disposes all four subscriptions.
 */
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
 * Session changes become screen views; the other three sources become events.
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
        // The category is read once here, so hits keep this language even if the history's
        // language later changes.
        category = categoryHistory.getCategoryLanguage();
    }

    /**
     * The screen name is set on the tracker before the hit is sent, so the screen view carries
     * that name.
     */
    private void trackScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The attempt count is sent as the event value, for example 3 for a challenge solved on the
     * third run.
     */
    private void trackChallengeDone(String screenName, int attemptCount) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("challenge_done")
                .setLabel(screenName)
                .setValue(attemptCount)
                .build();
        tracker.send(event);
    }

    private void trackIncorrectAnswer(String screenName, int attemptCount) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("challenge_incorrect_answer")
                .setLabel(screenName)
                .setValue(attemptCount)
                .build();
        tracker.send(event);
    }

    private void trackExplanationDone(String screenName, int attemptCount) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("explanation_done")
                .setLabel(screenName)
                .setValue(attemptCount)
                .build();
        tracker.send(event);
    }

    /**
     * Hint views, answer views and feedback send a value of 1 because each is counted once per
     * action.
     */
    private void trackHintsShown(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("hints_shown")
                .setLabel(screenName)
                .setValue(1L)
                .build();
        tracker.send(event);
    }

    private void trackAnswerShown(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("challenge_answer_shown")
                .setLabel(screenName)
                .setValue(1L)
                .build();
        tracker.send(event);
    }

    private void trackSendFeedback(String screenName) {
        Map<String, String> event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("send_feedback")
                .setLabel(screenName)
                .setValue(1L)
                .build();
        tracker.send(event);
    }

    /**
     * Only SHOW_ANSWER has an event, and any other action throws UnsupportedOperationException
     * inside the relay callback.
     */
    private void handleCodeEditorAction(CodeEditorAction action) {
        switch (action) {
            case SHOW_ANSWER:
                trackAnswerShown(categoryHistory.getCurrentSession().getSubtitle());
                break;
            default:
                throw new UnsupportedOperationException("No event for received code editor action " + action);
        }
    }

    /**
     * Only the hint and feedback toolbar actions are tracked, and any other action throws.
     */
    private void handleToolbarAction(ToolbarAction action) {
        switch (action) {
            case ACTION_SHOW_HINTS:
                trackHintsShown(categoryHistory.getCurrentSession().getSubtitle());
                break;
            case ACTION_SEND_FEEDBACK:
                trackSendFeedback(categoryHistory.getCurrentSession().getSubtitle());
                break;
            default:
                throw new UnsupportedOperationException("No event for toolbar action " + action);
        }
    }

    /**
     * Challenge sessions record every response as either done or incorrect. Other sessions record
     * a hit only when the run succeeded, and send nothing otherwise.
     */
    private void handleCodeResponse(CodeResponse codeResponse) {
        // The label comes from whichever session is current when the response arrives, not when
        // the code was sent.
        String screenName = categoryHistory.getCurrentSession().getSubtitle();
        int attemptCount = codeResponse.getAttemptCount();

        // A failed challenge run with attemptCount 2 sends "challenge_incorrect_answer" with value
        // 2, while a failed run in any other session type sends nothing.
        if (categoryHistory.getCurrentSession().getType().equals(SessionType.CODE_CHALLENGE)) {
            if (codeResponse.isSuccessful()) {
                trackChallengeDone(screenName, attemptCount);
            }
            else {
                trackIncorrectAnswer(screenName, attemptCount);
            }
        } else {
            if (codeResponse.isSuccessful()) {
                trackExplanationDone(screenName, attemptCount);
            }
        }
    }

    /**
     * Each relay subscription is kept so unsubscribe() can dispose it.
     */
    public void subscribe() {
        sessionSubscription = categoryHistory.getRelay().subscribe(session -> onSession(session));
        codeResponseSubscription = codeExecutor.getResponseRelay().subscribe(codeResponse -> onCodeResponse(codeResponse));
        codeEditorActionSubscription = codeEditorActionBus.getRelay().subscribe(action -> onCodeEditorAction(action));
        toolbarActionSubscription = toolbarActionBus.getRelay().subscribe(action -> onToolbarAction(action));
    }

    /**
     * These package-private final methods are the entry points the relay lambdas call, and each
     * only forwards to its private handler.
     */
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
        trackScreen(session.getSubtitle());
    }

    /**
     * Calling this before subscribe() throws NullPointerException because the subscription fields
     * are still null.
     */
    public void unsubscribe() {
        sessionSubscription.dispose();
        codeResponseSubscription.dispose();
        codeEditorActionSubscription.dispose();
        toolbarActionSubscription.dispose();
    }
}
