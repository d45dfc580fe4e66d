/*
 * Declares what the content screen's dependency graph exposes: the activity context, the shared
 * history, executor, buses and highlighter, plus member injection into ContentActivity.
 */
package com.ixranor.encode.content.di;

import android.content.Context;

import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.content.bus_code_editor_actions.CodeEditorActionBus;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_toolbar_actions.ToolbarActionBus;
import com.ixranor.encode.content.code_executor.CodeExecutor;
import com.ixranor.encode.syntax_highlighter.SyntaxHighlighter;

public interface ContentComponent {

    Context getContext();

    /**
     * DaggerContentComponent implements this through injectActivity.
     */
    void inject(ContentActivity contentActivity);

    CategoryHistory getCategoryHistory();
    CodeExecutor getCodeExecutor();
    CodeEditorActionBus getCodeEditorActionBus();
    ToolbarActionBus getToolbarActionBus();
    SyntaxHighlighter getSyntaxHighlighter();
}
