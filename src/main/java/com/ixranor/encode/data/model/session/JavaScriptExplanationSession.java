/*
 * Represents a JavaScript explanation lesson that adds no data to JavaScriptSession; it only
 * reports JS_CODE_EXPLANATION as its type. Its parcel content is the parent's alone. CREATOR
 * therefore just removes the leading type marker and lets JavaScriptSession read the remaining
 * fields.
 */
package com.ixranor.encode.data.model.session;

import android.os.Parcel;
import android.os.Parcelable;

public class JavaScriptExplanationSession extends JavaScriptSession {

    public JavaScriptExplanationSession(String id, String title, String subtitle,
                                        String author, String category, boolean locked,
                                        String script, String[] extraScripts) {
        super(id, title, subtitle, author, category, locked, script, extraScripts);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.JS_CODE_EXPLANATION;
    }

    /**
     * No fields of its own are read here. Any field added to this class would need matching write
     * and read steps in the same position on both sides.
     */
    public JavaScriptExplanationSession(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<JavaScriptExplanationSession> CREATOR = new Parcelable
            .Creator<JavaScriptExplanationSession>() {
        public JavaScriptExplanationSession createFromParcel(Parcel source) {
            // Skips the type marker that Session.writeToParcel writes first.
            source.readInt();
            return new JavaScriptExplanationSession(source);
        }

        public JavaScriptExplanationSession[] newArray(int size) {
            return new JavaScriptExplanationSession[size];
        }
    };
}
