/*
 * Decides what the feedback dialog shows for one code run and handles its three buttons.
 * showResponse reads the current session from CategoryHistory to tell a code challenge from other
 * sessions, routes the response to console or web output, picks which code to display, marks the
 * session completed when it succeeded or is not a challenge, and reveals buttons. Next advances
 * the history or closes the content, peek posts SHOW_ANSWER to the editor bus, and try again only
 * dismisses.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.R;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_executor.CodeResponse;
import com.ixranor.encode.data.model.session.SessionType;

public class FeedbackDialogPresenter {

    private final FeedbackDialogContract.View view;
    private final CategoryHistory categoryHistory;
    private final CodeEditorActionBus codeEditorActionBus;

    FeedbackDialogPresenter(
            CategoryHistory categoryHistory,
            FeedbackDialogContract.View view,
            CodeEditorActionBus codeEditorActionBus
    ) {
        this.categoryHistory = categoryHistory;
        this.view = view;
        this.codeEditorActionBus = codeEditorActionBus;
    }

    public void onNextSessionClicked() {
        // Dismisses before moving, so the dialog is gone whether the history advances or the
        // content closes; when moveNext returns false the content is closed instead.
        view.dismissDialog();
        boolean moved = categoryHistory.moveNext();
        if (!moved) {
            view.closeContent();
        }
    }

    public void showResponse(CodeResponse response) {
        boolean isChallenge = categoryHistory.getCurrentSession().getType() == SessionType.CODE_CHALLENGE;
        // A getOutputFormat value other than 0 or 1 shows no output at all.
        int responseFormat = response.getOutputFormat();
        String responseText = response.getError();
        // 0: console text output, 1: web output
        if (responseFormat == 0) {
            view.showConsoleOutput(responseText);
        } else if (responseFormat == 1) {
            view.showWebOutput(responseText);
        }
        // With empty output and no error flag, the session's stored answer is shown; for example
        // output "" with no flag shows the answer, while output "" with the flag set shows the
        // empty output.
        if (response.getOutput().isEmpty() && !response.hasErrorFlag()) {
            view.showCode(categoryHistory.getCurrentSession().getAnswer());
        } else {
            view.showCode(response.getOutput());
        }
        // A non-challenge session counts as done even when unsuccessful; a challenge is marked
        // completed only on success, otherwise try again appears.
        if (response.isSuccessful() || !isChallenge) {
            categoryHistory.markCurrentCompleted();
            view.showNextButton();
        } else {
            view.showTryAgainButton();
        }
        // Peek needs a failed challenge with getAttemptCount at least 2. For example,
        // getAttemptCount 1 shows try-again only, while 2 adds peek.
        if (response.getAttemptCount() >= 2 && isChallenge && !response.isSuccessful()) {
            view.showPeekButton();
        }
    }

    public void onPeekAnswerClicked() {
        view.dismissDialog();
        codeEditorActionBus.post(CodeEditorAction.SHOW_ANSWER);
    }

    public void onTryAgainClicked() {
        view.dismissDialog();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getLayoutId() {
        // The category language picks the layout. py and js share the text layout, and anything
        // unknown throws.
        switch (categoryHistory.getCategoryLanguage()) {
            case "py":
            case "js":
                return R.layout.feedback_view_output_text;
            case "web":
                return R.layout.feedback_view_output_web;
            default:
                throw new IllegalArgumentException("Cannot decide on view for unknown language");
        }
    }
}
