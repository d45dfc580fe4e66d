/*
 * Turns a hint array into one string for the view, numbering hints from one and separating them by
 * a blank line.
 */
package com.ixranor.encode.content.hints_dialog;

public class HintsDialogPresenter {

  private final HintsDialogContract.View view;
  private final String format;

  HintsDialogPresenter(HintsDialogContract.View view, String format) {
    this.view = view;
    this.format = format;
  }

  /**
   * Each hint goes through the format with its one-based index and its text as two string
   * arguments. For example, two hints "a" and "b" with a format such as "%1$s. %2$s" produce "1.
   * a\n\n2. b". An empty array yields an empty string, and a null array throws
   * NullPointerException.
   */
  private String formatHints(String[] hints) {
    StringBuilder builder = new StringBuilder();
    boolean firstHint = true;
    for (int i = 0; i < hints.length; i++) {
      String hint = hints[i];
      if (firstHint) {
        firstHint = false;
      } else {
        builder.append("\n");
        builder.append("\n");
      }
      builder.append(String.format(format, Integer.toString(i + 1), hint));
    }
    return builder.toString();
  }

  public void presentHints(String[] hints) {
    String formattedHints = formatHints(hints);
    view.showHints(formattedHints);
  }

}
