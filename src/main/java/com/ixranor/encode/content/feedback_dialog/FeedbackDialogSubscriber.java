/*
 * Turns each CodeResponse from the executor's response relay into a FeedbackDialog shown through
 * the FragmentManager. subscribe and unsubscribe must be paired: subscribe stores the Disposable
 * that unsubscribe disposes, so calling unsubscribe first throws NullPointerException.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.support.v4.app.FragmentManager;

import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.content.code_executor.CodeResponse;

import io.reactivex.disposables.Disposable;

public class FeedbackDialogSubscriber {

    private FragmentManager fragmentManager;
    private CodeExecutor codeExecutor;
    private Disposable disposable;

    public FeedbackDialogSubscriber(FragmentManager fragmentManager, CodeExecutor codeExecutor) {
        this.fragmentManager = fragmentManager;
        this.codeExecutor = codeExecutor;
    }

    /**
     * The tag here must match the one shouldShowDialog looks up, or a second dialog would no
     * longer be filtered out.
     */
    void showDialog(CodeResponse response) {
        FeedbackDialog dialog = FeedbackDialog.newInstance(response);
        dialog.show(fragmentManager, "fragmentFeedbackDialog");
    }

    // Only one feedback dialog may be shown at a time.
    boolean shouldShowDialog(CodeResponse response) {
        return fragmentManager.findFragmentByTag("fragmentFeedbackDialog") == null;
    }

    public void subscribe() {
        disposable = codeExecutor.getResponseRelay()
                .filter(this::shouldShowDialog)
                .subscribe(this::showDialog);
    }

    public void unsubscribe() {
        disposable.dispose();
    }
}
