/*
 * Supplies the editor's dependencies: the view it was built with, a language helper chosen from
 * the category's language string and built around the current session, the double-tap preference
 * and a new attempt counter. The Dagger factories below call these methods each time a value is
 * requested.
 */
package com.ixranor.encode.content.code_editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixranor.encode.R;
import com.ixranor.encode.content.bus_history.CategoryHistory;
import com.ixranor.encode.content.bus_history.SessionAttemptCounter;
import com.ixranor.encode.content.code_editor.language_helpers.EditorLanguageStateHelper;
import com.ixranor.encode.content.code_editor.language_helpers.JavaScriptEditorStateHelper;
import com.ixranor.encode.content.code_editor.language_helpers.PythonEditorStateHelper;
import com.ixranor.encode.content.code_editor.language_helpers.WebEditorStateHelper;

public class CodeEditorModule {

    private final CodeEditorContract.View view;

    public CodeEditorModule(CodeEditorContract.View view) {
        this.view = view;
    }

    CodeEditorContract.View getView() {
        return view;
    }

    EditorLanguageStateHelper createLanguageHelper(CategoryHistory history) {
        EditorLanguageStateHelper languageHelper;
        // A null language makes the string switch throw NullPointerException instead of the
        // IllegalArgumentException below.
        String categoryLanguage = history.getCategoryLanguage();
        // Keys are the category languages from getCategoryLanguage; any other value throws, so a new
        // language needs a case here.
        switch (categoryLanguage) {
            case "web":
                // Each helper is given the session that is current when it is created.
                languageHelper = new WebEditorStateHelper(history.getCurrentSession());
                break;
            case "js":
                languageHelper = new JavaScriptEditorStateHelper(history.getCurrentSession());
                break;
            case "py":
                languageHelper = new PythonEditorStateHelper(history.getCurrentSession());
                break;
            default:
                throw new IllegalArgumentException("Language not handled");
        }
        return languageHelper;
    }

    boolean shouldInsertTabOnDoubleTap(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The do-nothing value is used as the default, so an unset preference ends up false.
        String prefValue = prefs.getString(
                context.getString(R.string.pref_double_tap_key),
                context.getString(R.string.pref_double_tap_do_nothing));

        // Only the insert-tab value returns true; any other stored string gives false.
        return prefValue.equals(context.getString(R.string.pref_double_tap_insert_tab));
    }

    SessionAttemptCounter createSessionAttemptCounter() {
        // Each call returns a new counter with no session recorded and a count of 0.
        return new SessionAttemptCounter();
    }
}
