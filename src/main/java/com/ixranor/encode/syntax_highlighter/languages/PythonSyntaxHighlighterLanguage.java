/*
 * Registers the Python patterns from broad to specific, so strings and comments, added last,
 * recolour what earlier rules matched.
 */
package com.ixranor.encode.syntax_highlighter.languages;

/**
 * Python: keywords, built-in functions, numbers, strings and # comments.
 */
public class PythonSyntaxHighlighterLanguage extends SyntaxHighlighterLanguage {

    public PythonSyntaxHighlighterLanguage() {
        // Operators come first, so operator characters inside strings and comments are recoloured
        // later.
        addRule("[-+*/%=<>!&|^~]+", HUE_OPERATOR);
        addRule(words("and", "as", "assert", "break", "class", "continue", "def", "del", "elif",
                "else", "except", "finally", "for", "from", "global", "if", "import", "in", "is",
                "lambda", "nonlocal", "not", "or", "pass", "raise", "return", "try", "while",
                "with", "yield"), HUE_KEYWORD);
        addRule(words("print", "input", "len", "range", "str", "int", "float", "bool", "list",
                "dict", "set", "tuple", "type", "abs", "min", "max", "sum", "sorted", "round",
                "enumerate", "zip", "map", "filter", "open", "self"), HUE_BUILTIN);
        // True, False and None share the number hue with numeric literals.
        addRule(words("True", "False", "None") + "|\\b\\d+(?:\\.\\d+)?\\b", HUE_NUMBER);
        // The triple-quoted forms come first in the alternation, so a """ string is not read as an
        // empty "" followed by a quote; only they may span lines.
        addRule("\"\"\"[\\s\\S]*?\"\"\"|'''[\\s\\S]*?'''|\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*'", HUE_STRING);
        // A # inside a string on the same line starts no comment.
        addRule("(?m)^(?:[^#\"'\\n]|\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*')*(#[^\\n]*)", HUE_COMMENT, 1);
    }
}
