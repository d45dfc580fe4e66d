/*
 * A Rhino context set to interpret ES6 scripts, with no Java classes visible to them, that stops a
 * script which runs too long or is interrupted. The factory records a start time before each
 * top-level call. Roughly every 4000 interpreted instructions the engine calls back into the
 * check, which throws once more than four seconds have passed or once interrupt has been called.
 */
package com.ixranor.encode.javascript.rhino;

import org.mozilla.javascript.Context;

public class AppContext extends Context {

    private static class InterruptedScriptException extends IllegalStateException {
        InterruptedScriptException() {
        }
    }
    public static class UnresponsiveScriptException extends IllegalStateException {
        UnresponsiveScriptException() {
        }
    }

    private long startTime;
    private boolean interrupted = false;

    AppContext() {
        super();
        setOptimizationLevel(-1); // interpreted mode, no bytecode generation
        setLanguageVersion(VERSION_ES6);
        final int MILLISECOND = 1;
        final int SECOND = 1000 * MILLISECOND;
        final int timeout = 4 * SECOND;
        setInstructionObserverThreshold(timeout);
        setMaximumInterpreterStackDepth(timeout);
        setClassShutter(new NativeClassShutter());
    }

    void interrupt() {
        this.interrupted = true;
    }

    void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    @Override
    protected void observeInstructionCount(final int instructionCount) {
        final int timeout = 4 * 1000;
        final long timeNow = System.currentTimeMillis();
        final long duration = timeNow - this.startTime;
        // The time limit is checked before the interrupt flag, so a script that is both late and
        // interrupted reports as unresponsive.
        if (duration > timeout) {
            throw new UnresponsiveScriptException();
        } else if (this.interrupted) {
            throw new InterruptedScriptException();
        }
        super.observeInstructionCount(instructionCount);
    }

}
