/*
 * Dagger component contract that fills a FeedbackDialog's injected fields.
 */
package com.ixranor.encode.content.feedback_dialog;

public interface FeedbackDialogComponent {
    void inject(FeedbackDialog feedbackDialog);
}
