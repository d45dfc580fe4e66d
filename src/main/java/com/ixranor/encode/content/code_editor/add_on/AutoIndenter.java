/*
 * Adds auto-indentation to an EditText through an input filter. When exactly one newline character
 * is typed, the filter reads the current line from its start up to the edit point. It copies that
 * line's leading spaces and tabs after the newline. If the line's last non-blank character is one
 * of operatorChars, it adds two more spaces. Any other input passes through unchanged.
 */
package com.ixranor.encode.content.code_editor.add_on;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Class to handle auto-indentation of the code editor
 */

public class AutoIndenter {

    private static final char[] operatorChars = {'{', ':', '+', '-', '*', '/', '%', '^', '='};

    private static CharSequence textFromLineStart(Spanned dest, int dstart, int dend) {
        // Start one character before the insertion point. If dstart is 0, this is -1 and the loop
        // never runs.
        int lineStart = dstart - 1;

        // Go backwards until you hit a newline char or the start of the text
        while(lineStart > -1 && dest.charAt(lineStart) != '\n') {
            lineStart--;
        }

        // Step past the newline found, or from -1 to 0, so the newline is not part of the result.
        // For dest "ab\n  x=" and dstart 7, the scan stops at index 2, so lineStart becomes 3 and
        // the result is "  x=".
        lineStart++;

        // The slice runs to dend, so text selected for replacement counts as part of the line.
        return dest.subSequence(lineStart, dend);
    }

    private static boolean isIndentChar(char c) {
        return c == ' ' || c == '\t';
    }

    private static boolean endsWithOperator(CharSequence text) {
        // Go from the end of the sequence to the beginning
        for(int i = text.length() - 1; i >= 0; i--) {
            char c = text.charAt(i);

            if (!isIndentChar(c)) {
                // Only the last non-blank character decides; trailing spaces and tabs are skipped.
                // An empty or all-blank line gives false.
                return isOperator(c);
            }
        }

        return false;
    }

    private static CharSequence buildIndentedInsertion(CharSequence source, Spanned dest, int dstart, int dend) {
        String indent;
        CharSequence line;

        line = textFromLineStart(dest, dstart, dend);
        boolean lineEndsWithOperator = endsWithOperator(line);

        indent = leadingWhitespace(line);

        if (lineEndsWithOperator) {
            // For the line "  x=", the result is "\n" followed by four spaces: the two copied
            // spaces plus two for the trailing '='.
            return source + indent + "  ";
        } else {
            return source + indent;
        }
    }

    private static String leadingWhitespace(CharSequence sequence) {
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < sequence.length() && isIndentChar(sequence.charAt(i)); i++) {
            builder.append(sequence.charAt(i));
        }

        return builder.toString();
    }

    private static boolean isOperator(char c) {
        for (char operatorChar : operatorChars) {
            if (operatorChar == c) {
                return true;
            }
        }

        return false;
    }

    public static void enableAutoIndent(EditText editor) {
        InputFilter autoIndent = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Pasted text, even a lone newline inside longer text, is left alone; only a
                // single typed newline is rewritten.
                if (end - start == 1 && source.charAt(start) == '\n') {
                    return buildIndentedInsertion(source, dest, dstart, dend);
                }

                return source;
            }
        };

        // setFilters replaces any filters already set on the editor.
        editor.setFilters(new InputFilter[]{autoIndent});
    }
}
