/*
 * A message passes only when it is non-null and no host package prefix occurs anywhere in it.
 */
package com.ixranor.encode.util;

import java.util.regex.Pattern;

/**
 * Keeps console output from showing the JavaScript host's internals: lines naming Java or Rhino
 * classes (for example "org.mozilla.javascript.NativeObject@1f2e3d") are not shown.
 */
public class MessageCensor {

    /**
     * Matches java, javax, android or org.mozilla as a whole word, followed by one lower-case
     * segment and a dot. "java.util.List" matches; "my java code" does not.
     */
    private static final Pattern HOST_CLASS_NAME =
            Pattern.compile("\\b(?:java|javax|android|org\\.mozilla)\\.[a-z]+\\.");

    private MessageCensor() {
        // no instances
    }

    public static boolean isSafeMessage(String message) {
        return message != null && !HOST_CLASS_NAME.matcher(message).find();
    }
}
