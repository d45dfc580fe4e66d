/*
 * Checks CategoryHistory's moves over the four sessions of the "numbers" category, the uuids it
 * publishes to a relay, its progress counts, and that marking a session solved persists. It also
 * checks SessionAttemptCounter, which counts repeated runs of one session id.
 */
package com.ixranor.encode.content.bus_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.data.model.session.Session;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Moves through a category's sessions, and the attempt count that follows them.
 */
@RunWith(HostRunner.class)
public class CategoryHistoryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyMoves() {
        // Solved state persists in the database, so the reset makes the marking below start from
        // unsolved sessions.
        TopekaDatabaseHelper.resetDatabase(context);
        BehaviorRelay<Session> relay = BehaviorRelay.create();
        CategoryHistory history = new CategoryHistory(
                TopekaDatabaseHelper.getCategory(context, "numbers"), 0, context, relay);
        // The BehaviorRelay replays its latest value to this late subscriber, so the first uuid
        // seen is the session set at construction.
        TestObserver<String> shown = relay.map(Session::getUuid).test();
        assertEquals("js", history.getCategoryLanguage());

        // Back from the first session moves nowhere and publishes nothing.
        assertFalse(history.movePrevious());
        assertTrue(history.moveNext());
        assertTrue(history.moveNext());
        assertTrue(history.moveNext());
        // From the fourth and last session a further move fails and publishes nothing.
        assertFalse(history.moveNext());
        // At index 3, three sessions count as answered out of 4.
        assertEquals(3, history.getProgress().getAnswered());
        assertEquals(4, history.getProgress().getTotal());
        assertTrue(history.movePrevious());
        shown.assertValues("js-basics-log", "js-basics-variables", "js-basics-greeting",
                "js-basics-add", "js-basics-greeting");

        // Marking persists: a new history of the category sees the session solved.
        history.markCurrentCompleted();
        // A second history opened at position 2 reads the greeting session from the database and
        // sees it solved.
        assertTrue(new CategoryHistory(TopekaDatabaseHelper.getCategory(context, "numbers"), 2,
                context, BehaviorRelay.create()).getCurrentSession().isSolved());

        // Attempts count runs of the same session from 0; another session starts again.
        SessionAttemptCounter counter = new SessionAttemptCounter();
        counter.recordSessionId("a");
        counter.recordSessionId("a");
        counter.recordSessionId("a");
        // Three records of "a" give 2, so the first run counts as attempt 0.
        assertEquals(2, counter.getAttemptCount());
        counter.recordSessionId("b");
        // A different id resets the count to 0.
        assertEquals(0, counter.getAttemptCount());
    }
}
