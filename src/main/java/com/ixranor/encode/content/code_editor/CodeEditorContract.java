package com.ixranor.encode.content.code_editor;

import android.widget.Button;

import com.ixranor.encode.data.model.LanguageType;

import java.util.List;

/**
 * Lists the operations the editor view offers its presenter: focus and cursor control, inserting
 * and reading text, showing code in a language, suggested buttons, the undo bar and choosing an
 * editor radio.
 */
public class CodeEditorContract {

    interface View {

        void clearFocus();

        void dismissUndoBar();

        void hideEditorRadios();

        void insertText(CharSequence text);

        void moveCursorBack();

        void moveCursorToEnd();

        void showUndoBar(int displayStringRes);

        void showCode(String code, LanguageType language);

        Button getButton();

        String getCode();

        void setButtons(List<Button> buttons);

        void setEditorRadioPosition(int position);
    }
}
