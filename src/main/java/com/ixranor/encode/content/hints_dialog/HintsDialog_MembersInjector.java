/*
 * Assigns the dialog's package-visible presenter and syntaxHighlighter fields directly. The
 * generated component calls both methods during inject.
 */
package com.ixranor.encode.content.hints_dialog;

import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

public final class HintsDialog_MembersInjector {
  public static void injectPresenter(HintsDialog instance, HintsDialogPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSyntaxHighlighter(
      HintsDialog instance, SyntaxHighlighter syntaxHighlighter) {
    instance.syntaxHighlighter = syntaxHighlighter;
  }
}
