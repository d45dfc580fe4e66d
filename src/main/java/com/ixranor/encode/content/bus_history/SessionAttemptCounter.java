/*
 * Counts repeated records of one session id: a new id resets the count to 0, and each repeat adds
 * 1, so recording "a", "a", "a" gives 0, 1, 2.
 */
package com.ixranor.encode.content.bus_history;

public class SessionAttemptCounter {

    String sessionId = "noSessionIdSet";
    private int attemptCount;

    public int getAttemptCount() {
        return attemptCount;
    }

    public void recordSessionId(String sessionId) {
        int newVal;

        if (this.sessionId.equals(sessionId)) {
            newVal = attemptCount + 1;
        } else {
            this.sessionId = sessionId;
            newVal = 0;
        }
        attemptCount = newVal;
    }
}
