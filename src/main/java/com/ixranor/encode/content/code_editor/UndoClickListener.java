/*
 * Forwards each click to CodeEditor.onUndoClicked, passing the clicked view.
 */
package com.ixranor.encode.content.code_editor;

import android.view.View;

public final class UndoClickListener implements View.OnClickListener {
    private final CodeEditor editor;

    public UndoClickListener(CodeEditor codeEditor) {
        this.editor = codeEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onUndoClicked(view);
    }
}
