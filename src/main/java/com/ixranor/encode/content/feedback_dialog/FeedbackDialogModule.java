/*
 * Dagger module that carries the dialog's View so the component can give it to the presenter.
 */
package com.ixranor.encode.content.feedback_dialog;

public class FeedbackDialogModule {
    private final FeedbackDialogContract.View view;

    public FeedbackDialogModule(FeedbackDialogContract.View view) {
        this.view = view;
    }

    FeedbackDialogContract.View getView() {
        return view;
    }
}
