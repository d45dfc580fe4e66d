/*
 * Holds the view callback the presenter drives and the Bundle key under which the hints array is
 * passed.
 */
package com.ixranor.encode.content.hints_dialog;

public class HintsDialogContract {
  interface View {
    void showHints(String hints);
  }
  static String hintsTextKey = "hintsTextKey";
}
