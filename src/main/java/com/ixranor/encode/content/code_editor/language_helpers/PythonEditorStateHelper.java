/*
 * Editor state for a Python session with one source. Because getLanguageTypes has a single entry,
 * indexOfLanguage returns 0 for any name, so the selected index always points at that one source.
 */
package com.ixranor.encode.content.code_editor.language_helpers;

import android.os.Parcel;

import com.ixranor.encode.data.model.LanguageType;
import com.ixranor.encode.data.model.session.Session;

/**
 * Stores information about the sources for python in the editor
 */

public class PythonEditorStateHelper extends EditorLanguageStateHelper {

    protected PythonEditorStateHelper(Parcel in) {
        super(in);
    }

    public PythonEditorStateHelper(Session session) {
        super(session);
    }

    /**
     * Rebuilds the state through the Parcel constructor, which reads the base fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<PythonEditorStateHelper> CREATOR = new Creator<PythonEditorStateHelper>() {
        @Override
        public PythonEditorStateHelper createFromParcel(Parcel in) {
            return new PythonEditorStateHelper(in);
        }

        @Override
        public PythonEditorStateHelper[] newArray(int size) {
            return new PythonEditorStateHelper[size];
        }
    };

    @Override
    public int getLanguageCount() {
        return 1;
    }

    @Override
    public int indexOfLanguage(String lang) {
        return 0;
    }

    @Override
    public LanguageType[] getLanguageTypes() {
        return new LanguageType[] {LanguageType.PYTHON};
    }
}
