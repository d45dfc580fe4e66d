/*
 * Forwards each click on the view it is attached to into CodeEditor.onSubmitClicked, passing that
 * view.
 */
package com.ixranor.encode.content.code_editor;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    private final CodeEditor editor;

    public SubmitClickListener(CodeEditor codeEditor) {
        this.editor = codeEditor;
    }

    @Override
    public final void onClick(View view) {
        this.editor.onSubmitClicked(view);
    }
}
