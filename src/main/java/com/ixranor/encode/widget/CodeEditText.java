/*
 * Text field for entering code that turns off the keyboard's full-screen extract mode, applies
 * shared edit-text setup and a code-block text watcher, and passes each pre-IME key event to an
 * optional listener.
 */
package com.ixranor.encode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Edit text specialized for including code snippets.
 */

public class CodeEditText extends EditText {

    private KeyImeChangeListener keyImeChangeListener;


    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        EditTextHelper.setup(this);
        this.addTextChangedListener(new CodeBlockTextWatcherFactory(context).create());
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener is only notified and cannot consume the event: the superclass result is
        // returned either way, and a null listener is skipped.
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyPreIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeChangeListener = listener;
    }

}
