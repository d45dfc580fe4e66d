/*
 * Drives the code editor view from two relays: sessions are loaded into a language state helper
 * and shown as source text plus a row of snippet buttons, and editor actions (only showing the
 * answer) are handled as they arrive. The helper holds one source per language. Language switches,
 * showing the answer and running code each first copy the editor text into it with setSource, so
 * edits are not lost. subscribeToStreams must run before dispose. saveState and restoreState pass
 * the helper itself as the Parcelable.
 */
package com.ixranor.encode.content.code_editor;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixranor.encode.R;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorAction;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_history.SessionAttemptCounter;
import com.ixranor.encode.content.code_editor.language_helpers.EditorLanguageStateHelper;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CodeEditorPresenter {

    private final CodeEditorContract.View view;
    private final CategoryHistory categoryHistory;
    private final SessionAttemptCounter attemptCounter;
    private final CodeEditorActionBus actionBus;
    private final CodeExecutor codeExecutor;
    /**
     * When false, insertTab does nothing.
     */
    private final boolean insertTabOnDoubleTap;
    // Set while a session loads so that language selection callbacks are ignored
    private boolean isUpdatingSession = false;
    /**
     * Not final because restoreState swaps in the restored helper; saveState hands out this same
     * object.
     */
    private EditorLanguageStateHelper languageHelper;
    /**
     * Both disposables are assigned only by subscribeToStreams, and dispose calls dispose on each.
     */
    private Disposable sessionDisposable;
    private Disposable actionDisposable;

    CodeEditorPresenter(
            CategoryHistory categoryHistory,
            EditorLanguageStateHelper languageHelper,
            CodeEditorContract.View view,
            CodeExecutor codeExecutor,
            SessionAttemptCounter attemptCounter,
            CodeEditorActionBus actionBus,
            boolean insertTabOnDoubleTap) {
        this.categoryHistory = categoryHistory;
        this.languageHelper = languageHelper;
        this.view = view;
        this.codeExecutor = codeExecutor;
        this.attemptCounter = attemptCounter;
        this.actionBus = actionBus;
        this.insertTabOnDoubleTap = insertTabOnDoubleTap;
    }

    /**
     * Takes a button from the view and labels it with value; the click handler reads the label
     * back, so the label is exactly the text inserted.
     */
    private Button createButton(String value) {
        Button button = view.getButton();
        button.setText(value);
        button.setOnClickListener(this::onButtonClicked);
        return button;
    }

    /**
     * Inserts the label at the cursor. If the label holds an opening bracket or a quote, for
     * example "()" or "''", moveCursorBack is also called. A label such as ")" inserts text only.
     */
    private void onButtonClicked(View v) {
        String value = ((Button) v).getText().toString();
        view.insertText(value);
        if (containsBracket(value)) {
            view.moveCursorBack();
        }
    }

    /**
     * Builds one button per value in array order and passes the whole list to the view in a single
     * call; an empty array yields an empty list.
     */
    private void showButtons(String[] buttonValues) {
        List<Button> buttons = new ArrayList<>();
        for (String value : buttonValues) {
            buttons.add(createButton(value));
        }
        view.setButtons(buttons);
    }

    /**
     * True when value contains at least one of ( [ { or ' and is not "<>" or "</>". Examples: "{}"
     * gives true, "]" gives false, "\"" gives false.
     */
    private boolean containsBracket(String value) {
        return !(value.equals("<>") || value.equals("</>")) &&
                Pattern.compile("[(\\[{']+")
                        .matcher(value).find();
    }

    /**
     * The editor text is stored and backed up before the challenge sources are loaded, so
     * undoShowAnswer can restore the user's code. The view only changes when loadChallengeSources
     * returns true.
     */
    private void showAnswer() {
        languageHelper.setSource(view.getCode());
        languageHelper.backupSources();
        if (languageHelper.loadChallengeSources()) {
            view.moveCursorToEnd();
            // Read after loading so the shown entry is the selected language's challenge source.
            int index = languageHelper.getSelectedIndex();
            view.showCode(languageHelper.getSources()[index],
                    languageHelper.getLanguageType());
            view.showUndoBar(R.string.notify_code_answer);
        }
    }

    public void subscribeToStreams() {
        sessionDisposable = categoryHistory.getRelay().subscribe(this::showSession);
        actionDisposable = actionBus.getRelay().subscribe(this::handleAction);
    }

    /**
     * Skipped while showSession runs, because setEditorRadioPosition there can trigger this
     * callback. setSource comes before setSelectedIndex so the current text is saved under the
     * language being left, not the new one.
     */
    public void onLanguageSelected(int languageIndex) {
        if (!isUpdatingSession) {
            languageHelper.setSource(view.getCode());
            languageHelper.setSelectedIndex(languageIndex);
            String languageSource = languageHelper.getSelectedSource();
            view.showCode(languageSource, languageHelper.getLanguageType());
            showButtons(languageHelper.getTemplateSources());
        }
    }

    /**
     * state must be an EditorLanguageStateHelper or the cast throws ClassCastException; the
     * current session is then reloaded into the restored helper.
     */
    public void restoreState(Parcelable state) {
        Log.d("CodeEditorPresenter", "restoreStateParcelable: ");
        languageHelper = (EditorLanguageStateHelper) state;
        languageHelper.loadSession(categoryHistory.getCurrentSession());
    }

    /**
     * Only SHOW_ANSWER is handled; any other action throws UnsupportedOperationException.
     */
    public void handleAction(CodeEditorAction action) {
        switch (action) {
            case SHOW_ANSWER:
                showAnswer();
                break;
            default:
                throw new UnsupportedOperationException("No implementation for " +
                        "received code editor action " + action);
        }
    }

    /**
     * The flag wraps the whole update so that radio callbacks fired by setEditorRadioPosition do
     * not overwrite helper sources with the old editor text.
     */
    public void showSession(Session session) {
        isUpdatingSession = true;
        view.clearFocus();
        languageHelper.loadSession(session);
        int index = languageHelper.getSelectedIndex();
        view.setEditorRadioPosition(index);
        view.showCode(languageHelper.getSource(), languageHelper.getLanguageType());
        showButtons(languageHelper.getTemplateSources());
        isUpdatingSession = false;
    }

    public void dispose() {
        sessionDisposable.dispose();
        actionDisposable.dispose();
        codeExecutor.disposeSubscription();
    }

    /**
     * Hides the radios only when exactly one language is available.
     */
    public void hideEditorRadiosIfSingleLanguage() {
        if (languageHelper.getLanguageCount() == 1) {
            view.hideEditorRadios();
        }
    }

    /**
     * Inserts two spaces at the cursor.
     */
    public void insertTab() {
        if (insertTabOnDoubleTap) {
            view.insertText("  ");
        }
    }

    /**
     * Brings back the sources saved by backupSources in showAnswer and shows the entry for the
     * selected language.
     */
    public void undoShowAnswer() {
        languageHelper.restoreBackupSources();
        view.showCode(languageHelper.getSources()[languageHelper.getSelectedIndex()],
                languageHelper.getLanguageType());
    }

    /**
     * setSource runs first so the executor receives the latest editor text. The session id is
     * recorded before the attempt count is read, and the undo bar from showAnswer is dismissed.
     */
    public void runCode() {
        languageHelper.setSource(view.getCode());
        attemptCounter.recordSessionId(categoryHistory.getCurrentSession().getId());
        view.dismissUndoBar();
        codeExecutor.execute(languageHelper.getSources(), categoryHistory.getCurrentSession(), attemptCounter.getAttemptCount());
    }

    /**
     * Returns the live helper, not a copy.
     */
    public Parcelable saveState() {
        return languageHelper;
    }
}
