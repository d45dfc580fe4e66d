/*
 * A CoordinatorLayout that hosts the code editing screen and carries out the View side of the
 * editor contract for its presenter. The constructor injects the presenter and syntax highlighter
 * through a Dagger component, so both exist before onFinishInflate binds the child views,
 * subscribes the presenter's streams and attaches the submit, radio, touch, text and focus
 * listeners. The presenter then drives the screen through showCode, insertText, setButtons and the
 * undo bar. Every text change re-highlights the whole text. Saved state nests the presenter's
 * state next to the superclass state in one Bundle. Detaching disposes the presenter and the text
 * subscription.
 */
package com.ixranor.encode.content.code_editor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.ixranor.encode.R;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.code_editor.add_on.AutoIndenter;
import com.ixranor.encode.data.model.LanguageType;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;
import com.ixranor.encode.syntax_highlighter.languages.CssSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.HtmlSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.JavaScriptSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.PythonSyntaxHighlighterLanguage;
import com.ixranor.encode.syntax_highlighter.languages.SyntaxHighlighterLanguage;
import com.ixranor.encode.util.ViewUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CodeEditor extends CoordinatorLayout implements CodeEditorContract.View {

    /**
     * These package-private fields are filled by the component's inject call in
     * injectDependencies, not assigned anywhere in this class.
     */
    CategoryHistory categoryHistory;
    SyntaxHighlighter syntaxHighlighter;

    CodeEditorPresenter presenter;

    /**
     * A single LayoutParams instance is shared by every suggested button that setButtons adds.
     */
    private final LinearLayout.LayoutParams buttonLayoutParams =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    private EditText codeEditText;
    private LinearLayout suggestedButtonContainer;
    private RadioGroup editorRadioGroup;
    private RadioButton firstEditorRadio;
    private RadioButton secondEditorRadio;
    private Disposable textDisposable;
    private Snackbar undoSnackbar;

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to happen here, before inflation finishes, because onFinishInflate calls
        // the presenter straight away.
        injectDependencies(context);
    }

    @Override
    public void clearFocus() {
        codeEditText.clearFocus();
    }

    @Override
    public void showCode(String code, LanguageType language) {
        SyntaxHighlighterLanguage lang;
        switch (language) {
            case HTML:
                lang = new HtmlSyntaxHighlighterLanguage();
                break;
            case CSS:
                lang = new CssSyntaxHighlighterLanguage();
                break;
            case JAVASCRIPT:
                lang = new JavaScriptSyntaxHighlighterLanguage();
                break;
            case PYTHON:
                lang = new PythonSyntaxHighlighterLanguage();
                break;
            // Any LanguageType outside the four listed passes a null language to the highlighter.
            default:
                lang = null;
        }
        // The language is set before setText because setText fires the after-text-change event,
        // and onTextChanged then highlights with the new language.
        setLanguage(lang);
        codeEditText.setText(code);
    }

    @Override
    public Button getButton() {
        // Each call inflates a new button with no parent; setButtons later supplies its layout
        // params when adding it.
        return (Button) inflate(getContext(), R.layout.fragment_session_borderless_button, null);
    }

    @Override
    public void insertText(CharSequence text) {
        // Text goes in at the selection start, so a selected range is kept and the new text lands
        // just before it.
        codeEditText.getText().insert(codeEditText.getSelectionStart(), text);
    }

    public void injectDependencies(Context context) {
        // The context must resolve to a ContentActivity, or the cast throws ClassCastException.
        // The module receives this view as the contract's View.
        DaggerCodeEditorComponent.builder()
                .setContentComponent(((ContentActivity) ViewUtil.getActivity(context)).getComponent())
                .setModule(new CodeEditorModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void moveCursorBack() {
        int cursor = codeEditText.getSelectionStart();
        // Moves one character left of the selection start, so 5 becomes 4, and any selected range
        // collapses to that point.
        codeEditText.setSelection(cursor - 1);
    }

    @Override
    public void moveCursorToEnd() {
        int length = codeEditText.getText().length();
        codeEditText.setSelection(length);
    }


    @Override
    public void dismissUndoBar() {
        // undoSnackbar stays null until showUndoBar has run at least once.
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
    }

    @Override
    public String getCode() {
        return codeEditText.getText().toString();
    }

    @Override
    public void hideEditorRadios() {
        editorRadioGroup.setVisibility(GONE);
    }

    public int getEditorRadioPosition() {
        int checkedId = editorRadioGroup.getCheckedRadioButtonId();
        View radioButton = editorRadioGroup.findViewById(checkedId);
        // With no radio checked, the id is -1, findViewById returns null and indexOfChild gives
        // -1.
        return editorRadioGroup.indexOfChild(radioButton);
    }

    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }


    @Override
    public void onDetachedFromWindow() {
        // textDisposable is only assigned in onFinishInflate, so detaching relies on inflation
        // having finished first.
        presenter.dispose();
        textDisposable.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("CodeEditor", "onFinishInflate: ");
        codeEditText = findViewById(R.id.codeEditText);
        suggestedButtonContainer = findViewById(R.id.suggestedCodeButtonContainer);
        editorRadioGroup = findViewById(R.id.editorRadioGroup);
        firstEditorRadio = findViewById(R.id.firstEditor);
        secondEditorRadio = findViewById(R.id.secondEditor);

        // The presenter's streams are subscribed before any listener is attached, so the handlers
        // below can already reach a live presenter.
        presenter.subscribeToStreams();

        FloatingActionButton submitButton = findViewById(R.id.submitCodeButton);

        submitButton.setOnClickListener(this::onSubmitClicked);

        editorRadioGroup.setOnCheckedChangeListener(this::onEditorRadioChanged);

        // The no-extract flag stops the keyboard from switching to a full-screen editor in
        // landscape, which keeps the editor itself visible.
        codeEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        AutoIndenter.enableAutoIndent(codeEditText);

        GestureDetector detector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Every double tap is passed to the presenter. The superclass return
                        // value, false, is kept, so the tap is not marked as consumed.
                        presenter.insertTab();
                        return super.onDoubleTap(e);
                    }
                });

        // The detector only observes touches here; onEditorTouch returns false, so the EditText
        // still places the cursor and scrolls.
        codeEditText.setOnTouchListener((view, event) ->
                onEditorTouch(detector, view, event));

        // Each change is handled by onTextChanged, which re-highlights the entire editable from
        // offset 0.
        textDisposable = RxTextView.afterTextChangeEvents(codeEditText)
                .subscribe(this::onTextChanged);

        codeEditText.setOnFocusChangeListener(this::onEditorFocusChanged);

        // This runs last, after the radio listener is in place.
        presenter.hideEditorRadiosIfSingleLanguage();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle written by onSaveInstanceState holds the presenter's state. The presenter
        // is restored first, and then the nested superclass state replaces state. Any other
        // Parcelable is passed to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable presenterState = bundle.getParcelable("presenterHelperState");
            presenter.restoreState(presenterState);
            state = bundle.getParcelable("superState");
            Log.d("CodeEditor", "onRestoreInstanceState: ");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Log.d("CodeEditor", "onSaveInstanceState: ");
        // These keys must match the ones read back in onRestoreInstanceState.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putParcelable("presenterHelperState", presenter.saveState());
        return bundle;
    }

    @Override
    public void setButtons(List<Button> buttons) {
        // Removing the old views first means each call replaces the buttons instead of adding to
        // them.
        suggestedButtonContainer.removeAllViews();
        for (Button button : buttons) {
            suggestedButtonContainer.addView(button, buttonLayoutParams);
        }
    }

    @Override
    public void setEditorRadioPosition(int position) {
        RadioButton button;
        // Only 0 and 1 map to the two radios. Checking one that was unchecked fires
        // onEditorRadioChanged, which reports the choice to the presenter.
        if (position == 0) {
            button = firstEditorRadio;
        } else if (position == 1) {
            button = secondEditorRadio;
        } else {
            throw new IllegalArgumentException("No such position");
        }
        button.setChecked(true);
    }

    public void setLanguage(SyntaxHighlighterLanguage language) {
        syntaxHighlighter.setLanguage(getContext(), language);
    }

    @Override
    public void showUndoBar(int displayStringRes) {
        // The reference is overwritten on each call, so dismissUndoBar only reaches the most
        // recent bar. Its action calls undoShowAnswer on the presenter.
        undoSnackbar = Snackbar
                .make(this, displayStringRes, Snackbar.LENGTH_SHORT)
                .setAction(R.string.notify_undo, (view) -> onUndoClicked(view));
        undoSnackbar.show();
    }

    void onEditorFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    void onEditorRadioChanged(RadioGroup group, int checkedId) {
        Log.d("CodeEditor", "onFinishInflate: checked change");
        View radioButton = group.findViewById(checkedId);
        // The index of the checked radio within the group, 0 or 1 for the two radios, is what the
        // presenter receives as the language index.
        int languageIndex = editorRadioGroup.indexOfChild(radioButton);
        presenter.onLanguageSelected(languageIndex);
    }

    void onTextChanged(TextViewAfterTextChangeEvent event) {
        syntaxHighlighter.highlight(event.editable(), 0);
    }

    /**
     * Returning false lets the EditText run its own touch handling after the detector has seen the
     * event.
     */
    static boolean onEditorTouch(GestureDetector detector, View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        return false;
    }

    void onSubmitClicked(View view) {
        presenter.runCode();
    }

    void onUndoClicked(View view) {
        presenter.undoShowAnswer();
    }
}
