/*
 * Session kinds, each with the string that Session stores as its type name and the Session
 * subclass built for it.
 */
package com.ixranor.encode.data.model.session;

public enum SessionType {
    /**
     * Session.CREATOR picks a constant by ordinal from a parcel, so reordering constants changes
     * which class reads a parcel. Each listed class needs a public constructor that takes a
     * Parcel.
     */
    CODE_CHALLENGE("code-challenge", ChallengeSession.class),
    CODE_EXPLANATION("code-explanation", ExplanationSession.class);

    private final String value;
    private final Class<? extends Session> sessionClass;

    SessionType(String value, Class<? extends Session> sessionClass) {
        this.value = value;
        this.sessionClass = sessionClass;
    }

    public String getValue() {
        return value;
    }

    public Class<? extends Session> getSessionClass() {
        return sessionClass;
    }
}
