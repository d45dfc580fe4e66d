/*
 * Forwards a click on the view it is attached to straight to the dialog's peek-answer handler,
 * passing the clicked view along.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.view.View;

public final class FeedbackDialogPeekAnswerListener implements View.OnClickListener {
  private final FeedbackDialog dialog;

  public FeedbackDialogPeekAnswerListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.onPeekAnswerClicked(view);
  }
}
