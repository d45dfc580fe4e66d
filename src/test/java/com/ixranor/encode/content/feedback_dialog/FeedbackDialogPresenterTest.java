/*
 * Checks which sheet actions the presenter chooses for responses on "numbers" sessions. Sheet
 * records every view call as a word, so a whole showResponse can be compared as one string.
 * history builds a CategoryHistory at a position, and show feeds one response to a new presenter
 * with a fresh Sheet. Solved flags are checked on new histories, so they must come from stored
 * progress, which is reset first.
 */
package com.ixranor.encode.content.feedback_dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_executor.CodeResponseBuilder;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * What the feedback sheet offers after a run.
 */
@RunWith(HostRunner.class)
public class FeedbackDialogPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the presenter's calls, one word each. */
    private static class Sheet implements FeedbackDialogContract.View {
        /**
         * Words are appended in call order, each followed by a space that show trims at the end.
         */
        final StringBuilder calls = new StringBuilder();

        @Override public void closeContent() { calls.append("close "); }
        @Override public void dismissDialog() { calls.append("dismiss "); }
        @Override public void showNextButton() { calls.append("next "); }
        @Override public void showPeekButton() { calls.append("peek "); }
        @Override public void showTryAgainButton() { calls.append("tryAgain "); }
        @Override public void showConsoleOutput(String text) { calls.append("console[" + text + "] "); }
        @Override public void showWebOutput(String html) { calls.append("web "); }
        @Override public void showCode(String text) { calls.append("code[" + text + "] "); }
    }

    private CategoryHistory history(int position) {
        // Every call builds a new history from stored state, which is how the solved checks see
        // what an earlier presenter saved.
        return new CategoryHistory(TopekaDatabaseHelper.getCategory(context, "numbers"), position,
                context, BehaviorRelay.create());
    }

    private static String show(CategoryHistory history, CodeResponseBuilder response) {
        Sheet sheet = new Sheet();
        new FeedbackDialogPresenter(history, sheet, new CodeEditorActionBus(PublishRelay.create()))
                .showResponse(response.build());
        return sheet.calls.toString().trim();
    }

    @Test
    public void buttonRules() {
        TopekaDatabaseHelper.resetDatabase(context);
        // A lesson shows Next and counts as done even when its run failed.
        CategoryHistory lesson = history(0);
        // A lesson's error text goes to the console, the session's done text goes to the code
        // view, and Next is offered.
        assertEquals("console[Hello] code[Well done! `log` is how your programs talk to you.] next",
                show(lesson, new CodeResponseBuilder().setError("Hello")));
        // With the error flag, the code text is empty, but Next is still offered.
        assertEquals("console[Oops] code[] next",
                show(history(0), new CodeResponseBuilder().setError("Oops").setHasError(true)));
        assertTrue(history(0).getCurrentSession().isSolved());

        // A failed challenge: its message and Try again (Peek is ContentActivityTest's).
        CategoryHistory challenge = history(2);
        // An unfinished response with output "Msg" is a failed mark: the console is empty and Msg
        // becomes the code text.
        CodeResponseBuilder failed = new CodeResponseBuilder().setFinished(false).setOutput("Msg");
        assertEquals("console[] code[Msg] tryAgain", show(challenge, failed.setAttemptCount(1)));
        assertFalse(history(2).getCurrentSession().isSolved());
        // After a response with attempt count 3, the sheet ends on next and the stored challenge
        // reads as solved.
        assertTrue(show(challenge, new CodeResponseBuilder().setAttemptCount(3)).endsWith(" next"));
        assertTrue(history(2).getCurrentSession().isSolved());
    }
}
