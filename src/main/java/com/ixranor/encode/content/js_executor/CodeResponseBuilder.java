/*
 * Fluent builder for CodeResponse: each setter stores one value and returns this, and build()
 * copies the current values into a new response, so the builder can be reused.
 */
package com.ixranor.encode.content.js_executor;

public class CodeResponseBuilder {

    private String script = "";
    private int column;
    private String output = "";
    /**
     * Passed to CodeResponse as its finished flag.
     */
    private boolean completed = true;
    private boolean aborted = false;
    private int line = 0;

    public CodeResponse build() {
        return new CodeResponse(
                script,
                output,
                completed,
                aborted,
                line,
                column
        );
    }

    public CodeResponseBuilder setColumn(int column) {
        this.column = column;
        return this;
    }


    public CodeResponseBuilder setScript(String script) {
        this.script = script;
        return this;
    }

    public CodeResponseBuilder setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public CodeResponseBuilder setLine(int line) {
        this.line = line;
        return this;
    }


    public CodeResponseBuilder setOutput(String output) {
        this.output = output;
        return this;
    }

    public CodeResponseBuilder setAborted(boolean aborted) {
        this.aborted = aborted;
        return this;
    }
}
