/*
 * Registers the JavaScript patterns from broad to specific, so strings and comments, added last,
 * override what the earlier rules coloured.
 */
package com.ixranor.encode.syntax_highlighter.languages;

/**
 * JavaScript: keywords, common built-in objects, numbers, strings and // or block comments.
 */
public class JavaScriptSyntaxHighlighterLanguage extends SyntaxHighlighterLanguage {

    public JavaScriptSyntaxHighlighterLanguage() {
        // Comes first, so a / or * inside a string or comment is recoloured by the later rules.
        addRule("[-+*/%=<>!&|^~?:]+", HUE_OPERATOR);
        addRule(words("break", "case", "catch", "class", "const", "continue", "default", "delete",
                "do", "else", "extends", "finally", "for", "function", "if", "in", "instanceof",
                "let", "new", "of", "return", "switch", "this", "throw", "try", "typeof", "var",
                "void", "while"), HUE_KEYWORD);
        addRule(words("console", "document", "window", "Math", "JSON", "Array", "Object",
                "String", "Number", "Boolean", "Date", "parseInt", "parseFloat", "alert"), HUE_BUILTIN);
        // Literal constants such as null share the number hue with numeric literals.
        addRule(words("true", "false", "null", "undefined", "NaN") + "|\\b\\d+(?:\\.\\d+)?\\b", HUE_NUMBER);
        // Backtick strings may run over several lines; the other two kinds stop at a line end.
        addRule("\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*'|`(?:\\\\.|[^`\\\\])*`", HUE_STRING);
        // A // inside a string on the same line starts no comment.
        addRule("(?m)^(?:[^/\"'`\\n]|/(?![/*])|\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*')*(//[^\\n]*)", HUE_COMMENT, 1);
        // Block comments come last, so they recolour everything they span, strings and line
        // comments included.
        addRule("/\\*[\\s\\S]*?\\*/", HUE_COMMENT);
    }
}
