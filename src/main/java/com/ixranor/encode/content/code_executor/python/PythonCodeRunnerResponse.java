/*
 * Gson-mapped reply from the Python page: the run log, the marker's message, and whether marking
 * passed.
 */
package com.ixranor.encode.content.code_executor.python;

import com.google.gson.annotations.SerializedName;

public class PythonCodeRunnerResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("log")
    public String log;

    @SerializedName("passed")
    public boolean passed;

    public String getLog() {
        return log;
    }

    public String getMessage() {
        return message;
    }

    public boolean getPassed() {
        return passed;
    }
}
