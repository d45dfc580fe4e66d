/*
 * Shows the current session's question as highlighted editable text. The constructor gets the
 * highlighter and presenter from the hosting ContentActivity's component. onFinishInflate binds
 * the presenter and onDetachedFromWindow unbinds it.
 */
package com.ixranor.encode.content.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;
import com.ixranor.encode.util.ViewUtil;

/**
 * Highlighted {@link EditText}.
 */
public class Question extends EditText implements QuestionContract.View {
    SyntaxHighlighter highlighter;
    QuestionPresenter presenter;

    public Question(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupComponent(context);
    }

    public void setupComponent(Context context) {
        DaggerQuestionComponent.builder()
                .contentComponent(((ContentActivity)ViewUtil.getActivity(context)).getComponent())
                .questionModule(new QuestionModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.unbind();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        presenter.bind();
    }

    @Override
    public void setQuestionText(String newText) {
        setText(newText);
        // Highlighting runs on the Editable that getText returns after setText, so the spans land
        // on the text just shown.
        highlighter.highlight(getText(), 1);
    }
}
