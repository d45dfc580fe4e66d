/*
 * Passes each touch event, with the GestureDetector given at construction, to the static
 * CodeEditor.onEditorTouch and returns its result as whether the event was consumed.
 */
package com.ixranor.encode.content.code_editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class EditorTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public EditorTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return CodeEditor.onEditorTouch(this.gestureDetector, view, motionEvent);
    }
}
