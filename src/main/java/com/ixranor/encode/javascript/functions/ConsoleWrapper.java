/*
 * Exposes a script-callable function that converts its first argument to a Java string and appends
 * it to the owning runner's output, so scripts can print lines. Extra arguments are ignored, and a
 * call with no arguments adds nothing.
 */
package com.ixranor.encode.javascript.functions;

import com.ixranor.encode.javascript.rhino.JavaScriptRunner;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class ConsoleWrapper extends BaseFunction {

    private final JavaScriptRunner runner;

    public ConsoleWrapper(final JavaScriptRunner runner) {
        this.runner = runner;
    }

    @Override
    public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
        if (args.length > 0) {
            final String message = (String) Context.jsToJava(args[0], String.class);
            this.runner.addOutput(message);
        }
        return super.call(cx, scope, thisObj, args);
    }

    @Override
    public String getFunctionName() {
        return "log";
    }
}
