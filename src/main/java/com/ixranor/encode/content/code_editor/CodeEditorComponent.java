package com.ixranor.encode.content.code_editor;

/**
 * Injection target for CodeEditor, which builds this component and calls inject on itself.
 */
public interface CodeEditorComponent {

    void inject(CodeEditor codeEditor);

}
