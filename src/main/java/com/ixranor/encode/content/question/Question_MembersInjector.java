/*
 * Writes a presenter or a highlighter into the package-private fields of a Question view.
 * DaggerQuestionComponent sets the highlighter first, then the presenter.
 */
package com.ixranor.encode.content.question;

import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

public final class Question_MembersInjector {

    public static void injectPresenter(Question instance, QuestionPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectHighlighter(Question instance, SyntaxHighlighter highlighter) {
        instance.highlighter = highlighter;
    }
}
