package com.ixranor.encode.util;

import org.json.JSONArray;

/**
 * JSON helpers for the quiz model.
 */
public class JsonUtils {

    private JsonUtils() {
        // no instances
    }

    /**
     * Parses text as a JSON array; null, empty or invalid text gives null.
     */
    public static JSONArray parseArray(String json) {
        return JsonHelper.parseJsonArray(json);
    }
}
