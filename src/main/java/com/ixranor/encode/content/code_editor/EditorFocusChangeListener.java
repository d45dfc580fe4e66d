/*
 * Forwards each focus change to CodeEditor.onEditorFocusChanged, passing the view and whether it
 * now has focus.
 */
package com.ixranor.encode.content.code_editor;

import android.view.View;

public final class EditorFocusChangeListener implements View.OnFocusChangeListener {
    private final CodeEditor editor;

    public EditorFocusChangeListener(CodeEditor codeEditor) {
        this.editor = codeEditor;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.editor.onEditorFocusChanged(view, hasFocus);
    }
}
