/*
 * Static setters that write a CodeEditor's presenter, category history and syntax highlighter
 * fields directly, so those fields must be visible within this package.
 */
package com.ixranor.encode.content.code_editor;

import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

public final class CodeEditor_MembersInjector {
  public static void injectCategoryHistory(CodeEditor instance, CategoryHistory categoryHistory) {
    instance.categoryHistory = categoryHistory;
  }

  public static void injectSyntaxHighlighter(CodeEditor instance,
      SyntaxHighlighter syntaxHighlighter) {
    instance.syntaxHighlighter = syntaxHighlighter;
  }

  public static void injectPresenter(CodeEditor instance, CodeEditorPresenter presenter) {
    instance.presenter = presenter;
  }
}
