/*
 * Runs JavaScript snippets in an AppContext and collects what they print. Each run enters a new
 * context. With reset, a run clears the output and builds fresh standard globals plus the log
 * function; otherwise it reuses the previous run's scope and output. The value of the evaluated
 * code and each log call both pass through addOutput.
 */
package com.ixranor.encode.javascript.rhino;

import com.ixranor.encode.javascript.functions.ConsoleWrapper;
import com.ixranor.encode.util.MessageCensor;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JavaScriptRunner {

    private Scriptable scope;

    private AppContext context;

    private final List<String> output = new ArrayList<>();

    private String truncationMessage;

    public JavaScriptRunner(String truncationMessage) {
        this.truncationMessage = truncationMessage;
    }

    private Object evaluate(final String source) {
        return this.context.evaluateString(this.scope, source, "JavaScriptRunner:", 1, null);
    }

    private void createContext() {
        final AppContextFactory factory = new AppContextFactory();
        context = (AppContext) factory.makeContext();
        factory.enterContext(context);
    }

    private void initScope() {
        this.scope = context.initStandardObjects();
        installConsole();
    }

    /**
     * Registers the printing function under the global name log, so scripts print by calling
     * log(...).
     */
    private void installConsole() {
        scope.put("log", scope, new ConsoleWrapper(this));
    }

    private void exitContext() {
        Context.exit();
    }

    private void reset() {
        output.clear();
        initScope();
    }

    public Object getProperty(final String key) {
        return scope.get(key, scope);
    }

    public Object run(final String js, final boolean reset) {
        createContext();
        if (reset) {
            reset();
        }
        Object result = null;
        try {
            result = this.evaluate(js);
            addOutput(result);
        } finally {
            // Leaves the context even when evaluation throws, such as on the timeout, so the
            // thread is not left inside it.
            exitContext();
        }
        return result;
    }

    public String getOutput() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.output.size(); i++) {
            builder.append(String.format("%s\n", this.output.get(i)));
        }
        final String raw = builder.toString();
        final boolean nonEmpty = !raw.equals("");
        // Drops the final newline: messages a and b give a, a newline, then b. No messages give an
        // empty string.
        return nonEmpty ? raw.substring(0, raw.length() - 1) : raw;
    }

    public void addOutput(Object value) {
        // Only strings, numbers and booleans are recorded; undefined, null and objects are
        // ignored.
        if (value instanceof String || value instanceof Double || value instanceof Integer || value instanceof Boolean) {
            final String result = Context.toString(value);
            final int MAX_MESSAGE_COUNT = 500;
            final int TOTAL_MESSAGE_COUNT = MAX_MESSAGE_COUNT + 1;
            // Up to 501 accepted messages are kept. The next message adds the truncation message
            // once, which raises the size to 502, so every later message is dropped. Messages the
            // censor rejects don't count toward the cap.
            if (this.output.size() < TOTAL_MESSAGE_COUNT) {
                if (MessageCensor.isSafeMessage(result)) {
                    this.output.add(result);
                }
            } else if (this.output.size() == TOTAL_MESSAGE_COUNT) {
                this.output.add(truncationMessage);
            }
        }
    }

    public void interrupt() {
        this.context.interrupt();
    }
}
