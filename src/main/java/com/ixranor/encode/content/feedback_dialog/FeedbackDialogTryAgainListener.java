/*
 * Forwards a click on the view it is attached to straight to the dialog's try-again handler,
 * passing the clicked view along.
 */
package com.ixranor.encode.content.feedback_dialog;

import android.view.View;

public final class FeedbackDialogTryAgainListener implements View.OnClickListener {
  private final FeedbackDialog dialog;

  public FeedbackDialogTryAgainListener(FeedbackDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.onTryAgainClicked(view);
  }
}
