/*
 * Maps each session the category history's relay emits onto the toolbar title and visible items,
 * and turns toolbar clicks into posts on two buses. Hints and feedback go on the toolbar action
 * bus; the answer request goes on the code editor action bus. unsubscribe disposes the Disposable
 * that subscribe stored, so subscribe has to run first.
 */
package com.ixranor.encode.content.toolbar;

import com.ixranor.encode.R;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarAction;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.disposables.Disposable;

public class SessionToolbarPresenter {
    private final SessionToolbarContract.View view;
    private final CategoryHistory categoryHistory;
    private Disposable subscription;
    private ToolbarActionBus toolbarActionBus;
    private CodeEditorActionBus codeEditorActionBus;

    SessionToolbarPresenter(
            CategoryHistory categoryHistory,
            SessionToolbarContract.View view,
            ToolbarActionBus toolbarActionBus,
            CodeEditorActionBus codeEditorActionBus) {
        this.categoryHistory = categoryHistory;
        this.view = view;
        this.toolbarActionBus = toolbarActionBus;
        this.codeEditorActionBus = codeEditorActionBus;
    }

    public void showAnswer() {
        codeEditorActionBus.post(CodeEditorAction.SHOW_ANSWER);
    }

    /**
     * Example: for a challenge whose current session in the history is completed, the title
     * becomes the challenge string, hints and answer are shown, and the early return skips
     * hideAnswerItem. If it is not completed, the break leads to hideAnswerItem. An explanation
     * gets the lesson title with hints and answer hidden. Completion is read from the history's
     * current session, not from the argument.
     */
    public void updateForSession(Session session) {
        switch (session.getType()) {
            case CODE_CHALLENGE:
                view.setToolbarTitle(R.string.type_challenge);
                view.showHintsItem();
                if (categoryHistory.getCurrentSession().isCompleted()) {
                    view.showAnswerItem();
                    return;
                }
                break;
            case CODE_EXPLANATION:
                view.setToolbarTitle(R.string.type_lesson);
                view.hideHintsItem();
                break;
            default:
                throw new IllegalArgumentException("Session type unhandled for " + session.getType());
        }
        view.hideAnswerItem();
    }

    public void showHints() {
        toolbarActionBus.post(ToolbarAction.ACTION_SHOW_HINTS);
    }

    public void sendFeedback() {
        toolbarActionBus.post(ToolbarAction.ACTION_SEND_FEEDBACK);
    }

    public void subscribe() {
        subscription = categoryHistory.getRelay().subscribe(this::updateForSession);
    }

    public void unsubscribe() {
        subscription.dispose();
    }
}
