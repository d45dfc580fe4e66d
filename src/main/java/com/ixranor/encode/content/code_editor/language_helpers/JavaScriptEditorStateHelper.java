/*
 * Editor state for a JavaScript session with one source. The base class holds the sources, the
 * selection and the parcel format, while this class supplies a single language type.
 * indexOfLanguage therefore returns 0 for any name.
 */
package com.ixranor.encode.content.code_editor.language_helpers;

import android.os.Parcel;

import com.ixranor.encode.data.model.LanguageType;
import com.ixranor.encode.data.model.session.Session;

public class JavaScriptEditorStateHelper extends EditorLanguageStateHelper {
    protected JavaScriptEditorStateHelper(Parcel in) {
        super(in);
    }

    public JavaScriptEditorStateHelper(Session session) {
        super(session);
    }

    /**
     * createFromParcel goes through the Parcel constructor, which reads fields in the order the
     * base writeToParcel writes them.
     */
    public static final Creator<JavaScriptEditorStateHelper> CREATOR = new Creator<JavaScriptEditorStateHelper>() {
        @Override
        public JavaScriptEditorStateHelper createFromParcel(Parcel in) {
            return new JavaScriptEditorStateHelper(in);
        }

        @Override
        public JavaScriptEditorStateHelper[] newArray(int size) {
            return new JavaScriptEditorStateHelper[size];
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
        return new LanguageType[] {LanguageType.JAVASCRIPT};
    }
}
