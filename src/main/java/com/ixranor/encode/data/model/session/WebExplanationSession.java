/*
 * Represents a web explanation lesson that carries only WebSession's HTML, CSS, scripts and
 * stylesheets and reports WEB_CODE_EXPLANATION as its type. Its parcel holds nothing beyond the
 * parent's fields, so CREATOR drops the type marker and defers to WebSession's Parcel constructor.
 */
package com.ixranor.encode.data.model.session;

import android.os.Parcel;
import android.os.Parcelable;

public class WebExplanationSession extends WebSession {
    public WebExplanationSession(String id, String title, String subtitle, String author,
                                 String category, boolean locked, String html, String css,
                                 String[] scripts, String[] stylesheets) {
        super(id, title, subtitle, author, category, locked, html, css, scripts, stylesheets);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.WEB_CODE_EXPLANATION;
    }

    /**
     * All reading happens in WebSession and Session; this constructor adds no fields of its own.
     */
    public WebExplanationSession(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WebExplanationSession> CREATOR = new Parcelable.Creator<WebExplanationSession>() {
        public WebExplanationSession createFromParcel(Parcel source) {
            // Skips the type marker that Session.writeToParcel writes first.
            source.readInt();
            return new WebExplanationSession(source);
        }

        public WebExplanationSession[] newArray(int size) {
            return new WebExplanationSession[size];
        }
    };
}
