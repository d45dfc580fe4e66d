/*
 * Turns JSON text into string arrays. parseJsonArray does all the parsing and error handling, and
 * the two string-array parsers build on it, so all three return null for the same inputs.
 */
package com.ixranor.encode.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses the JSON text stored in the quiz table. A null or empty value gives null; text that is
 * not valid JSON is logged and also gives null.
 */
public class JsonHelper {

    private static final String TAG = "JsonHelper";

    private JsonHelper() {
        // no instances
    }

    public static JSONArray parseJsonArray(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            Log.e(TAG, "parseJsonArray", e);
            return null;
        }
    }

    /**
     * ["a", "b"] gives {"a", "b"}.
     */
    public static String[] parseStringArray(String json) {
        final JSONArray array = parseJsonArray(json);
        if (array == null) {
            return null;
        }
        return toStringArray(array);
    }

    /**
     * [["(", ")"], ["<", ">"]] gives {{"(", ")"}, {"<", ">"}}.
     */
    public static String[][] parseNestedStringArray(String json) {
        final JSONArray array = parseJsonArray(json);
        if (array == null) {
            return null;
        }
        final String[][] result = new String[array.length()][];
        for (int i = 0; i < array.length(); i++) {
            // optJSONArray gives null when element i is not an array. For example, [["a"], "b"]
            // gives {{"a"}, {}}, so a malformed element becomes an empty row, never a null one.
            final JSONArray inner = array.optJSONArray(i);
            result[i] = inner != null ? toStringArray(inner) : new String[0];
        }
        return result;
    }

    private static String[] toStringArray(JSONArray array) {
        final String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // optString turns non-string elements into their text, so a stored 5 reads back as "5"
            // and numbers in the JSON still come out as strings.
            result[i] = array.optString(i);
        }
        return result;
    }
}
