/*
 * Declares the single injection entry point that fills a HintsDialog's dependencies.
 */
package com.ixranor.encode.content.hints_dialog;

public interface HintsDialogComponent {
  void inject(HintsDialog fragment);
}
