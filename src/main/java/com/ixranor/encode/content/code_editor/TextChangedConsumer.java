/*
 * RxJava Consumer that casts each emitted event to TextViewAfterTextChangeEvent for
 * CodeEditor.onTextChanged; an event of any other type throws ClassCastException.
 */
package com.ixranor.encode.content.code_editor;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.functions.Consumer;

public final class TextChangedConsumer implements Consumer {
    private final CodeEditor editor;

    public TextChangedConsumer(CodeEditor codeEditor) {
        this.editor = codeEditor;
    }

    @Override
    public final void accept(Object event) {
        this.editor.onTextChanged((TextViewAfterTextChangeEvent) event);
    }
}
