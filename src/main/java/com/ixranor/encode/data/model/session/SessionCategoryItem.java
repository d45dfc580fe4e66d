/*
 * An immutable value for one entry of a category's session list, as read by
 * Category.getStartPosition.
 */
package com.ixranor.encode.data.model.session;

/**
 * One row of the session index: a session's title, whether it is solved, and its type value
 * ("code-challenge" or "code-explanation").
 */
public class SessionCategoryItem {
    private final String title;
    private final boolean solved;
    private final String type;

    public SessionCategoryItem(String title, boolean solved, String type) {
        this.title = title;
        this.solved = solved;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSolved() {
        return solved;
    }

    public boolean isChallenge() {
        // The constant is compared first, so a null type is not a challenge; every value other
        // than the code-challenge one, explanations included, gives false.
        return SessionType.CODE_CHALLENGE.getValue().equals(type);
    }
}
