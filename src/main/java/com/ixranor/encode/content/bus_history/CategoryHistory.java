/*
 * Tracks a position within a category's sessions and publishes the current session on a
 * BehaviorRelay. It publishes once at construction and again after each successful move, so a late
 * subscriber still receives the latest session. The session list is loaded once in the
 * constructor. markCurrentCompleted flags the current session and persists it through
 * TopekaDatabaseHelper.
 */
package com.ixranor.encode.content.bus_history;

import android.content.Context;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;

import java.util.List;

public class CategoryHistory {

    private Category category;
    private int position;
    private List<Session> sessions;
    private BehaviorRelay<Session> relay;
    private Context context;

    public CategoryHistory(Category category, int position, Context context,
                           BehaviorRelay<Session> relay) {
        this.category = category;
        this.sessions = category.getSessions(context);
        this.context = context;
        this.position = position;
        this.relay = relay;
        // The constructor emits straight away, so position must already be a valid index into the
        // loaded sessions, from 0 to size minus 1, or the lookup throws.
        this.relay.accept(getCurrentSession());
    }

    /**
     * Moves to the next session
     *
     * @return whether the move was successfully made
     */
    public boolean moveNext() {
        boolean moveMade = false;
        int nextPosition = position + 1;
        // With 3 sessions and position 2, nextPosition is 3, which is not below 3, so the method
        // returns false and nothing is emitted.
        if (nextPosition < category.getSessionCount()) {
            position = nextPosition;
            moveMade = true;
            relay.accept(getCurrentSession());
        }
        return moveMade;
    }

    /**
     * Moves to the previous session
     *
     * @return whether the move was successfully made
     */
    public boolean movePrevious() {
        boolean moveMade = false;
        int previousPosition = position - 1;
        // At position 0 the move is refused, so the relay emits nothing and position stays 0.
        if (previousPosition >= 0) {
            position = previousPosition;
            moveMade = true;
            relay.accept(getCurrentSession());
        }
        return moveMade;
    }

    public BehaviorRelay<Session> getRelay() {
        return relay;
    }

    /**
     * @return the current position
     */
    public int getPosition() {
        return position;
    }

    public DeterminateProgress getProgress() {
        // For example, position 1 with 4 loaded sessions gives DeterminateProgress(1, 4).
        return new DeterminateProgress(position, sessions.size());
    }

    public void markCurrentCompleted() {
        Session currentSession = getCurrentSession();
        // This changes the Session object held in the loaded list and writes it to the database,
        // but it does not emit on the relay, so subscribers are not told.
        currentSession.setCompleted(true);
        TopekaDatabaseHelper.updateSession(context, currentSession);
    }

    /**
     * Returns the category's language, which CodeEditorModule matches against "web", "js" and "py".
     */
    public String getCategoryLanguage() {
        return category.getLanguage();
    }

    /**
     * @return the current session
     */
    public Session getCurrentSession() {
        return sessions.get(position);
    }
}
