/*
 * An immutable pair of counts for a determinate progress display, such as 3 of 10; the constructor
 * stores both as given without checking that answered stays within total.
 */
package com.ixranor.encode.content.bus_history;

/**
 * How far the user is through a category: the number of sessions before the current one out of
 * the total number of sessions.
 */
public class DeterminateProgress {

    private final int answered;
    private final int total;

    public DeterminateProgress(int answered, int total) {
        this.answered = answered;
        this.total = total;
    }

    public int getAnswered() {
        return answered;
    }

    public int getTotal() {
        return total;
    }
}
