/*
 * On each session emitted by the category history, focuses the question view and shows that
 * session's question text. bind starts the subscription and unbind disposes it. unbind needs a
 * prior bind, because the disposable is null before then.
 */
package com.ixranor.encode.content.question;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.data.model.session.Session;

import io.reactivex.disposables.Disposable;

public class QuestionPresenter {
    private final CategoryHistory categoryHistory;
    private final QuestionContract.View view;
    private Disposable sessionDisposable;

    QuestionPresenter(CategoryHistory categoryHistory,
                      QuestionContract.View view) {

        this.categoryHistory = categoryHistory;
        this.view = view;
    }

    public void bind() {
        // There is no observeOn here, so onSession and its view calls run on whatever thread the
        // relay emits on.
        sessionDisposable = categoryHistory.getRelay().subscribe(session -> onSession(session));
    }

    public void onSession(Session session) {
        view.requestFocus();
        view.setQuestionText(session.getQuestion());
    }

    public void unbind() {
        sessionDisposable.dispose();
    }
}
