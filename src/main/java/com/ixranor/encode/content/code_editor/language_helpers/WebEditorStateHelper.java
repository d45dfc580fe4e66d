/*
 * Editor state for a session that holds two sources, HTML at index 0 and CSS at index 1. The
 * selected index picks which of the two is read, written and typed.
 */
package com.ixranor.encode.content.code_editor.language_helpers;

import android.os.Parcel;

import com.ixranor.encode.data.model.LanguageType;
import com.ixranor.encode.data.model.session.Session;

/**
 * Class that tracks the state of the html and css editors
 */

public class WebEditorStateHelper extends EditorLanguageStateHelper {

    public WebEditorStateHelper(Parcel in) {
        super(in);
    }

    public WebEditorStateHelper(Session session) {
        super(session);
    }

    public static final Creator<WebEditorStateHelper> CREATOR = new Creator<WebEditorStateHelper>() {
        @Override
        public WebEditorStateHelper createFromParcel(Parcel in) {
            return new WebEditorStateHelper(in);
        }

        @Override
        public WebEditorStateHelper[] newArray(int size) {
            return new WebEditorStateHelper[size];
        }
    };

    @Override
    public int getLanguageCount() {
        return 2;
    }

    @Override
    public int indexOfLanguage(String lang) {
        // Every name other than "html", including "css" or an unknown name, maps to 1. A null name
        // throws a NullPointerException.
        if (lang.equals("html")) {
            return 0;
        }
        return 1;
    }

    @Override
    public LanguageType[] getLanguageTypes() {
        // This order must match indexOfLanguage, because getLanguageType uses the selected index
        // into this array.
        return new LanguageType[] {LanguageType.HTML, LanguageType.CSS};
    }
}
