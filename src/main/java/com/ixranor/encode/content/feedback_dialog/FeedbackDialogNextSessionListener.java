/*
 * Forwards a click on the view it is attached to straight to the dialog's next-session handler,
 * passing the clicked view along.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.view.View;

public final class FeedbackDialogNextSessionListener implements View.OnClickListener {
  private final FeedbackDialog dialog;

  public FeedbackDialogNextSessionListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.onNextSessionClicked(view);
  }
}
