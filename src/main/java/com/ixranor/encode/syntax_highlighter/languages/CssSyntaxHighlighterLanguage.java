/*
 * Registers the CSS patterns; later rules recolour what earlier ones matched.
 */
package com.ixranor.encode.syntax_highlighter.languages;

/**
 * CSS: selectors, property names, property values with their numbers and units, and comments.
 */
public class CssSyntaxHighlighterLanguage extends SyntaxHighlighterLanguage {

    public CssSyntaxHighlighterLanguage() {
        addRule("[{}:;,]", HUE_OPERATOR);
        // Group 1 is the selector before a {, such as "h1, p" in "h1, p {".
        addRule("(?:^|[};])\\s*([^{};]+?)\\s*(?=\\{)", HUE_TAG, 1);
        addRule("([a-zA-Z-]+)\\s*(?=:[^{}]*[;}\\n])", HUE_ATTRIBUTE, 1);
        addRule("[a-zA-Z-]\\s*:\\s*([^;{}\\n]+)(?=[;}\\n]|$)", HUE_VALUE, 1);
        // Follows the value rule, so 12px or #fff inside a value gets the number hue.
        addRule("-?\\b\\d+(?:\\.\\d+)?(?:px|em|rem|%|vh|vw|pt|s|ms|deg)?|#[0-9a-fA-F]{3,8}\\b", HUE_NUMBER);
        addRule("!important", HUE_KEYWORD);
        addRule("\"[^\"\\n]*\"|'[^'\\n]*'", HUE_STRING);
        addRule("/\\*[\\s\\S]*?\\*/", HUE_COMMENT);
    }
}
