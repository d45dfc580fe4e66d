/*
 * Keeps the view passed at construction so the component can give that same object to
 * QuestionPresenter.
 */
package com.ixranor.encode.content.question;

public class QuestionModule {

    private final QuestionContract.View view;

    public QuestionModule(QuestionContract.View view) {
        this.view = view;
    }

    QuestionContract.View getView() {
        return view;
    }
}
