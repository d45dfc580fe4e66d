/*
 * Assigns FeedbackDialog's package-private presenter and syntaxHighlighter fields directly, one
 * static setter per field, for DaggerFeedbackDialogComponent.
 */
package com.ixranor.encode.content.feedback_dialog;

import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

public final class FeedbackDialog_MembersInjector {
  public static void injectPresenter(
      FeedbackDialog instance, FeedbackDialogPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSyntaxHighlighter(
      FeedbackDialog instance, SyntaxHighlighter syntaxHighlighter) {
    instance.syntaxHighlighter = syntaxHighlighter;
  }
}
