/*
 * Collects the fields for a CodeResponse. The defaults are empty output and error, finished true,
 * no error, attempt 0 and format 0. Each setter returns the builder so calls can be chained.
 */
package com.ixranor.encode.content.code_executor;

/**
 * Builder for CodeResponse
 */

public class CodeResponseBuilder {
    private String output = "";
    private String error = "";
    /**
     * With no initializer, this defaults to 0 unless setOutputFormat is called.
     */
    private int outputFormat;
    private int attemptCount = 0;
    private boolean finished = true;
    private boolean hasError = false;

    /**
     * Each call creates a new CodeResponse from the current values, so the builder can be changed
     * and built again.
     */
    public CodeResponse build() {
        return new CodeResponse(output, error, finished, hasError, attemptCount, outputFormat);
    }

    public CodeResponseBuilder setOutputFormat(int outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }

    public CodeResponseBuilder setOutput(String output) {
        this.output = output;
        return this;
    }

    public CodeResponseBuilder setFinished(boolean finished) {
        this.finished = finished;
        return this;
    }

    public CodeResponseBuilder setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
        return this;
    }

    public CodeResponseBuilder setError(String error) {
        this.error = error;
        return this;
    }

    public CodeResponseBuilder setHasError(boolean hasError) {
        this.hasError = hasError;
        return this;
    }
}
