/*
 * Explanation-type session that adds no fields to Session and reports CODE_EXPLANATION as its
 * type. Its parcel holds only the base Session fields after the type marker.
 */
package com.ixranor.encode.data.model.session;

import android.os.Parcel;
import android.os.Parcelable;

public class ExplanationSession extends Session {

    public static final Parcelable.Creator<ExplanationSession> CREATOR = new Parcelable.Creator<ExplanationSession>() {
        public ExplanationSession readExplanation(Parcel parcel) {
            // Skips the type marker that Session.writeToParcel writes first.
            parcel.readInt();
            return new ExplanationSession(parcel);
        }

        public ExplanationSession[] newExplanationArray(int size) {
            return new ExplanationSession[size];
        }

        @Override
        public ExplanationSession createFromParcel(Parcel parcel) {
            return readExplanation(parcel);
        }

        @Override
        public ExplanationSession[] newArray(int size) {
            return newExplanationArray(size);
        }
    };

    public ExplanationSession(String title, String subtitle, String slug, String description, String prompt, String[] tags, String[][] grid, boolean completed) {
        super(title, subtitle, slug, description, prompt, tags, grid, completed);
    }

    /**
     * Must stay public: Session.CREATOR finds it through getConstructor(Parcel.class), which sees
     * only public constructors, and calls it after it has already read the type marker.
     */
    public ExplanationSession(Parcel parcel) {
        super(parcel);
    }

    @Override
    public SessionType getType() {
        return SessionType.CODE_EXPLANATION;
    }
}
