/*
 * Forwards each checked change of a RadioGroup to CodeEditor.onEditorRadioChanged, passing the
 * group and the newly checked id.
 */
package com.ixranor.encode.content.code_editor;

import android.widget.RadioGroup;

public final class EditorRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final CodeEditor editor;

    public EditorRadioCheckedListener(CodeEditor codeEditor) {
        this.editor = codeEditor;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.editor.onEditorRadioChanged(radioGroup, checkedId);
    }
}
