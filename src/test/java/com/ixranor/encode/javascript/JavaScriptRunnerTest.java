/*
 * Runs scripts through the Rhino JavaScriptRunner, built with "LIMIT" as the line that ends
 * over-long output, and checks the output it builds up. run's second argument decides whether
 * globals and output are cleared first.
 */
package com.ixranor.encode.javascript;

import static org.junit.Assert.assertEquals;

import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import org.junit.Test;

/**
 * The Rhino runner's console: log lines, the script's value, resets and the output limit.
 */
public class JavaScriptRunnerTest {

    @Test
    public void outputResetAndTruncation() {
        JavaScriptRunner runner = new JavaScriptRunner("LIMIT");
        runner.run("var a = 2; log('x'); log(a + 3); log({}); ({}); 'end'", true);
        // Each log is a line; the script's own value follows only when it is a plain value.
        assertEquals("x\n5\n[object Object]\nend", runner.getOutput());

        // Without a reset the globals and the output so far stay.
        runner.run("log(a)", false);
        assertEquals("x\n5\n[object Object]\nend\n2", runner.getOutput());
        runner.run("log(typeof a)", true);
        assertEquals("undefined", runner.getOutput());

        runner.run("for (var i = 1; i <= 600; i++) log(i);", true);
        String[] lines = runner.getOutput().split("\n");
        assertEquals(502, lines.length);
        assertEquals("501", lines[500]);
        assertEquals("LIMIT", lines[501]);
    }
}
